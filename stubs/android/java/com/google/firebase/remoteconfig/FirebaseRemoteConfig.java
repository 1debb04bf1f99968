// Stand-in for Firebase Remote Config (not served here): there is no Remote Config server on this
// machine, so the values are the in-app defaults, read from the XML defaults resource
// (<defaultsMap><entry><key/><value/></entry></defaultsMap>) through the process's application
// (the real library reaches it through FirebaseApp, which needs Firebase options and components
// that aren't set up here). fetchAndActivate fetches nothing and completes at once; values
// published with publish() (what the Remote Config console would serve) read as fetched and activated.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> published = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("settings must not be null");
        }
        this.settings = settings;
    }

    /** Replaces the defaults with the entries of the given XML resource. */
    public synchronized void setDefaults(int resourceId) {
        Application application = currentApplication();
        if (application == null) {
            Log.w(TAG, "No application in this process, so the defaults stay empty");
            return;
        }
        Resources resources = application.getResources();
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = resources.getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key.trim(), value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not read the defaults resource " + resourceId, e);
            return;
        }
        defaults.clear();
        defaults.putAll(parsed);
    }

    /** Fetches from the server (none here) and activates what was fetched; completes at once. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        String value = lookup(key);
        return value == null ? "" : value;
    }

    /**
     * "1", "true", "t", "yes", "y" and "on" read as true; anything else, or a missing key, as
     * false.
     */
    public synchronized boolean getBoolean(String key) {
        String value = lookup(key);
        if (value == null) {
            return false;
        }
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }

    /** Stand-in only: the console publishes [value] for [key], which then overrides its default. */
    public synchronized void publish(String key, String value) {
        published.put(key, value);
    }

    /** Activated remote values come first. */
    private String lookup(String key) {
        return published.containsKey(key) ? published.get(key) : defaults.get(key);
    }

    /** The process's application, from the framework's ActivityThread; null if there is none. */
    private static Application currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
            return application instanceof Application ? (Application) application : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
