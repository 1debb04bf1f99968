// Stand-in for Google Analytics for Android (not served here): one instance per application,
// whose trackers keep their hits in memory; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** The tracker of the property [trackingId], the same one on each call. */
    public synchronized Tracker newTracker(String trackingId) {
        return trackers.computeIfAbsent(trackingId, id -> new Tracker());
    }

    /** Sessions are timed on Google's side; nothing to keep here. */
    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
