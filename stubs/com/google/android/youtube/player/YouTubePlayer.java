// Stand-in for the YouTube player API (not served by any reachable registry): the player and its
// initialisation callbacks, with only the members this project calls. No video is played.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
