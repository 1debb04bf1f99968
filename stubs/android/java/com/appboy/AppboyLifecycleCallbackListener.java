// Stand-in for Braze's AppboyLifecycleCallbackListener (Braze isn't served here): keeps its
// settings; the lifecycle callbacks do nothing, as there are no Braze sessions or in-app messages
// here.
package com.appboy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppboyLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {

    private final boolean sessionHandlingEnabled;
    private final boolean registerInAppMessageManager;
    private final Set<Class> inAppMessagingRegistrationBlacklist;
    private final Set<Class> sessionHandlingBlacklist;

    public AppboyLifecycleCallbackListener(boolean sessionHandlingEnabled,
                                           boolean registerInAppMessageManager,
                                           Set<Class> inAppMessagingRegistrationBlacklist,
                                           Set<Class> sessionHandlingBlacklist) {
        this.sessionHandlingEnabled = sessionHandlingEnabled;
        this.registerInAppMessageManager = registerInAppMessageManager;
        this.inAppMessagingRegistrationBlacklist = inAppMessagingRegistrationBlacklist == null
            ? Collections.<Class>emptySet() : new HashSet<>(inAppMessagingRegistrationBlacklist);
        this.sessionHandlingBlacklist = sessionHandlingBlacklist == null
            ? Collections.<Class>emptySet() : new HashSet<>(sessionHandlingBlacklist);
    }

    /**
     * Braze's listener opens a session when an activity starts and closes it when it stops,
     * skipping blacklisted classes; here these settings are only kept.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
