// Stand-in for the video player view (not a player and not the library's code): a plain view that shows which video it was asked to play and calls the listeners back as a player would.
package com.mobile.bnperks.youtube.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final TextView screen;
    private final PlayerUIController playerUIController = new PlayerUIController();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        screen.setText("Video player: starting");
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /**
     * Like a player, answers later on the main thread: first onInitSuccess, then onReady to the
     * listeners added by then. The stand-in uses no network, so handleNetworkEvents changes nothing.
     */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final YouTubePlayer player = new YouTubePlayer(screen);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInitSuccess(player);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        player.ready();
                    }
                });
            }
        });
    }
}
