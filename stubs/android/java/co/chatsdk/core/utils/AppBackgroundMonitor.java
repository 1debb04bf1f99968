// Stand-in for Chat SDK 4's AppBackgroundMonitor (Chat SDK isn't served here): counts the started
// activities of the application it is registered with (by ChatSDK.initialize); the app is in the
// background when none is started.
package co.chatsdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppBackgroundMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppBackgroundMonitor instance = new AppBackgroundMonitor();

    private Application application;
    private int startedActivities;
    private Activity resumedActivity;

    public static AppBackgroundMonitor shared() {
        return instance;
    }

    /** Follows this application from now on (once per application). */
    public synchronized void startMonitoring(Application app) {
        if (app == null || app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedActivities = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean inBackground() {
        return startedActivities == 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /** The activity in front, or null. */
    public synchronized Activity resumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
