// Stand-in for the Flurry SDK (not the real SDK): counts the sessions it is told to end.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private static int endedSessions;

    private FlurryAgent() {
    }

    public static synchronized void onEndSession(Context context) {
        endedSessions++;
    }

    /** How many sessions were ended so far. */
    public static synchronized int getEndedSessions() {
        return endedSessions;
    }
}
