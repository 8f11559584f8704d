// Stand-in for the Google Analytics tracker (not the real SDK): records each hit it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final String trackingId;
    /** The hits sent, in order. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public synchronized void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
