// Stand-in for Google Analytics' Tracker (not served here): a hit is its fields with the
// tracker's own set fields (user id, screen name), kept in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();
    /** The hits sent, in order. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void setScreenName(String name) {
        set("&cd", name);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
    }
}
