// Stand-in for Google Analytics (not the real SDK): keeps the trackers it made, which record the hits sent to them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** The trackers made, by tracking id. */
    public final Map<String, Tracker> trackers = new LinkedHashMap<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
