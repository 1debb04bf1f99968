// Stand-in for Firebase Crashlytics (not served here): keeps the user id and custom keys in
// memory; nothing is reported anywhere.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId = "";

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        if (key == null) {
            return;
        }
        customKeys.put(key, value == null ? "" : value);
    }
}
