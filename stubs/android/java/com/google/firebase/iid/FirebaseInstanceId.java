// Stand-in for Firebase Instance ID (firebase-iid; its tokens come from Google's servers, which no
// machine here reaches): issues one id and push token per install, kept in the app's preferences
// until deleteInstanceId(), after which the next request issues new ones.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        SharedPreferences store = store();
        if (!store.contains("id")) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            store.edit().putString("id", id).putString("token", id + ":" + UUID.randomUUID()).commit();
        }
        String id = store.getString("id", null);
        String token = store.getString("token", null);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /** Drops the install's id and token. */
    public synchronized void deleteInstanceId() {
        store().edit().clear().commit();
    }

    private static SharedPreferences store() {
        return ActivityThread.currentApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }
}
