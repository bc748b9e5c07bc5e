// Stand-in for the video player (not a player and not the library's code): it tells its listeners it is ready and shows the video id it is asked to load.
package com.mobile.bnperks.youtube.youtubeplayer.player;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
    private final TextView screen;
    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();

    YouTubePlayer(TextView screen) {
        this.screen = screen;
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        listeners.add(listener);
    }

    public void loadVideo(String videoId, float startSeconds) {
        screen.setText("Playing video " + videoId + " from " + startSeconds + " s");
    }

    void ready() {
        screen.setText("Video player: ready");
        for (AbstractYouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onReady();
        }
    }
}
