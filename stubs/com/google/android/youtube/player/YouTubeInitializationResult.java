// Stand-in for the YouTube player API (not served by any reachable registry): the reason an
// initialisation failed. No real player is behind it.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    INVALID_KEY
}
