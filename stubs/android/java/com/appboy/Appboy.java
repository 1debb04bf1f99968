// Stand-in for Braze's Appboy entry point (Braze isn't served here): configure keeps the last
// configuration, and the push token it is handed, in memory; nothing is sent anywhere.
package com.appboy;

import android.content.Context;

import com.appboy.configuration.AppboyConfig;

public class Appboy {

    private static AppboyConfig configuration;
    private static Appboy instance;
    private String pushToken;

    private Appboy() {
    }

    /** Stores the configuration for the SDK to start with; returns whether it was taken. */
    public static synchronized boolean configure(Context context, AppboyConfig config) {
        if (context == null || config == null) {
            return false;
        }
        configuration = config;
        return true;
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /** Keeps the device's push token, which Braze's messages would be sent to ("" forgets it). */
    public void registerAppboyPushMessages(String token) {
        pushToken = token;
    }
}
