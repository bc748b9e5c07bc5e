// Stand-in for the video player's set-up callback (not the library's code).
package com.mobile.bnperks.youtube.youtubeplayer.player;

import androidx.annotation.NonNull;

public interface YouTubePlayerInitListener {
    void onInitSuccess(@NonNull YouTubePlayer youTubePlayer);
}
