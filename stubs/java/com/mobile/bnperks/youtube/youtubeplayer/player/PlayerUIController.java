// Stand-in for the video player's controls (not the library's code): the stand-in view draws no controls, so these choices change nothing.
package com.mobile.bnperks.youtube.youtubeplayer.player;

public class PlayerUIController {

    public void showPlayPauseButton(boolean show) {
    }

    public void showSeekBar(boolean show) {
    }

    public void showFullscreenButton(boolean show) {
    }

    public void showVideoTitle(boolean show) {
    }

    public void showCurrentTime(boolean show) {
    }

    public void showDuration(boolean show) {
    }

    public void showYouTubeButton(boolean show) {
    }

    public void showMenuButton(boolean show) {
    }
}
