// Stand-in for the YouTube player API (not served by any reachable registry): a plain fragment
// that initialises at once (failing on an empty key), shows a dark box with the id of the video it
// was asked to load, and records that id. It plays nothing.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String loadedVideoId;
    private TextView screen;

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void loadVideo(String videoId) {
            loadedVideoId = videoId;
            if (screen != null)
                screen.setText("video " + videoId);
        }
    };

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.length() == 0)
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_KEY);
        else
            listener.onInitializationSuccess(this, player, false);
    }

    /** The id last passed to loadVideo, or null. */
    public String getLoadedVideoId() {
        return loadedVideoId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setText(loadedVideoId == null ? "" : "video " + loadedVideoId);
        return screen;
    }
}
