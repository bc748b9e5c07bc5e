// Stand-in for the video player's event listener (not the library's code): override the events wanted.
package com.mobile.bnperks.youtube.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener {

    /**
     * The player can now load a video.
     */
    public void onReady() {
    }
}
