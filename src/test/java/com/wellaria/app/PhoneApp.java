package com.wellaria.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.wellaria.arch.service.BeeperService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** App as a phone runs it: the manifest's normal permissions are granted at install. */
public class PhoneApp extends App {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        // Binding a service hands back its component and binder, as the system does.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BeeperService.class),
            Robolectric.buildService(BeeperService.class).create().get().onBind(new Intent()));
        // Its media player plays the app's order alert.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.order_alert)),
            new ShadowMediaPlayer.MediaInfo());
        freshProcess();
        super.onCreate();
    }

    /**
     * Each test's App stands for a new process: Segment's process-wide client list starts empty,
     * and so do the event bus, the job manager, the request store, Remote Config and the process's lifecycle.
     */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field jobs = com.evernote.android.job.JobManager.class.getDeclaredField("instance");
            jobs.setAccessible(true);
            jobs.set(null, null);
            java.lang.reflect.Field store = app.request.RequestStore.class.getDeclaredField("instance");
            store.setAccessible(true);
            store.set(null, null);
            java.lang.reflect.Field config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.class.getDeclaredField("instance");
            config.setAccessible(true);
            config.set(null, null);
            java.lang.reflect.Field singleton = com.segment.analytics.Analytics.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            com.segment.analytics.Analytics previous = (com.segment.analytics.Analytics) singleton.get(null);
            singleton.set(null, null);
            if (previous != null) {
                // The old process's client no longer follows the process's lifecycle.
                previous.shutdown();
            }
            java.lang.reflect.Field instances = com.segment.analytics.Analytics.class.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((java.util.List<?>) instances.get(null)).clear();
            // ProcessLifecycleOwner, where a test started it, sees no screen of the new process yet.
            androidx.lifecycle.LifecycleOwner process = androidx.lifecycle.ProcessLifecycleOwner.get();
            for (String name : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
                java.lang.reflect.Field field = process.getClass().getDeclaredField(name);
                field.setAccessible(true);
                field.set(process, field.getType() == int.class ? (Object) 0 : (Object) true);
            }
            if (process.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                ((androidx.lifecycle.LifecycleRegistry) process.getLifecycle()).setCurrentState(androidx.lifecycle.Lifecycle.State.CREATED);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
