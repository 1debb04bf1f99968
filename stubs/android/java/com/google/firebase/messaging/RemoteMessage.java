// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): wraps the extras of a
// delivered message; the data payload is every string extra but the reserved ones.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    @SuppressWarnings("deprecation") // Bundle.get: the extras' types aren't known in advance
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isReserved(key)) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    private static boolean isReserved(String key) {
        return key.equals("from") || key.equals("message_type") || key.equals("collapse_key")
            || key.startsWith("google.") || key.startsWith("gcm.");
    }
}
