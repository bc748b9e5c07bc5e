/*
 * Shows a YouTube video in a dialog. onCreateView reads the videoUrl argument set by newInstance.
 * If it is empty, the URL is fetched with a JSON request, saved to the youtube shared preferences
 * and then passed to addYoutube; otherwise the given URL goes straight to addYoutube. addYoutube
 * configures the embedded player's controls, ties the player to the fragment lifecycle, extracts
 * the video id with a regex, and loads the video from the start once the player reports ready.
 * videoID is written in the init callback and read later in the ready callback.
 */
package com.mobile.bnperks.youtube;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.youtube.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.mobile.bnperks.youtube.youtubeplayer.player.YouTubePlayer;
import com.mobile.bnperks.youtube.youtubeplayer.player.YouTubePlayerInitListener;
import com.mobile.bnperks.youtube.youtubeplayer.player.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeFragment extends DialogFragment {
    /**
     * Set in onCreateView and read by addYoutube, including when addYoutube runs later from the
     * network response.
     */
    private View root_view;
    /**
     * Assigned in getYoutubeVideo before the request is sent, because the response callback writes
     * the URL through it.
     */
    private SharedPreferences sharedPreferences;
    private String videoID = "";
    private YouTubePlayerView youTubePlayerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.layout_youtube_video, container);
        Bundle bundle = getArguments();
        // Needs a non-null videoUrl argument, since getString returns null for a missing key. An
        // empty string selects the fetch path.
        if (bundle.getString("videoUrl").isEmpty()){
            getYoutubeVideo();
        }else{
            addYoutube(bundle.getString("videoUrl"));
        }
        return root_view;
    }

    /**
     * Pass an empty string to have the dialog fetch the video URL itself.
     */
    public static YoutubeFragment newInstance(String localyoutubeUrl) {
        YoutubeFragment fragment = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putString("videoUrl", localyoutubeUrl);
        fragment.setArguments(args);
        return fragment;
    }

    private void addYoutube(String localyoutubeUrl){
        // A one-element array lets the anonymous callbacks store and read the player, because
        // captured locals must be effectively final.
        final YouTubePlayer[] youTubePlayer = new YouTubePlayer[1];
        youTubePlayerView = root_view.findViewById(R.id.youtube_player_view);
        youTubePlayerView.getPlayerUIController().showPlayPauseButton(true);
        youTubePlayerView.getPlayerUIController().showPlayPauseButton(true);
        youTubePlayerView.getPlayerUIController().showSeekBar(true);
        youTubePlayerView.getPlayerUIController().showFullscreenButton(false);
        youTubePlayerView.getPlayerUIController().showVideoTitle(false);
        youTubePlayerView.getPlayerUIController().showCurrentTime(false);
        youTubePlayerView.getPlayerUIController().showDuration(false);
        youTubePlayerView.getPlayerUIController().showYouTubeButton(false);
        youTubePlayerView.getPlayerUIController().showMenuButton(false);
        // Registering the view as an observer lets it react to the fragment's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(@NonNull final YouTubePlayer initializedYouTubePlayer) {
                youTubePlayer[0] = initializedYouTubePlayer;
                // For example, a URL of the form youtu.be/ID?t=5 yields ID, while a URL matching
                // none of the prefixes yields "error".
                videoID = getYouTubeId(localyoutubeUrl);
                // The != compares references. It matches the failure case only because
                // getYouTubeId returns the same interned "error" literal.
                if (videoID !=  "error"){
                    // Loading waits for onReady. When the id is "error" no listener is added and
                    // the player loads nothing.
                    youTubePlayer[0].addListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady() {
                            String videoId = videoID;
                            // Starts playback at 0 seconds.
                            youTubePlayer[0].loadVideo(videoId, 0);
                        }
                    });
                }
            }
        }, true);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private String getYouTubeId (String youTubeUrl) {
        // The lookbehind accepts youtu.be/, watch?v=, /videos/ or embed/ and captures up to the
        // next #, & or ?, so watch?v=ID&list=L gives ID. The unescaped dot matches any character.
        // A prefix followed directly by a delimiter or the end of the URL gives an empty id rather
        // than "error".
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else{
            return "error";
        }
    }

    private void getYoutubeVideo(){
        // Requires the fragment to be attached to an activity.
        sharedPreferences = getActivity().getSharedPreferences("youtube", Context.MODE_PRIVATE);
        JSONHandler jsonHandler = new JSONHandler(this.getActivity());
        JSONObject parameters = new JSONObject();
        // put with a non-null string key and a string value does not throw, so the empty catch is
        // not reached here.
        try {
            parameters.put("action", "youTubePopupResources");
        } catch (JSONException e) {

        }
        jsonHandler.postJSONRequest(parameters,false,false,new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject data) {
                // On failure the dialog stays open without a video.
                if (!success) {
                    return;
                }

                try {
                    // Expects a response shaped {"data": {"video": url}}. A missing key throws
                    // JSONException, which is printed, and the player is never initialized.
                    JSONObject dataObject = data.getJSONObject("data");
                    String youtubeUrl = dataObject.getString("video");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("youtubeUrl", youtubeUrl);
                    // commit writes synchronously before the player starts. Nothing in this class
                    // reads the saved URL back.
                    editor.commit();
                    addYoutube(youtubeUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
