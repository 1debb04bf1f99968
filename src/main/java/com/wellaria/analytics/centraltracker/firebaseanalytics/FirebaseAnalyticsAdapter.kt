/*
 * Wraps one FirebaseAnalytics instance behind IFirebaseAnalyticsAdapter and passes each call
 * straight through, so callers depend on the interface rather than on the SDK.
 */
package com.wellaria.analytics.centraltracker.firebaseanalytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Firebase Analytics for the app's context. */
class FirebaseAnalyticsAdapter(context: Context) : IFirebaseAnalyticsAdapter {
    /**
     * FirebaseAnalytics.getInstance returns the app-wide instance, so every adapter shares it.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    /**
     * A null classOverride lets Firebase record the activity's own class name.
     */
    override fun setCurrentScreen(activity: Activity, name: String, classOverride: String?) =
        analytics.setCurrentScreen(activity, name, classOverride)

    override fun setUserProperty(name: String, value: String?) = analytics.setUserProperty(name, value)

    override fun setUserId(id: String?) = analytics.setUserId(id)

    override fun resetAnalyticsData() = analytics.resetAnalyticsData()

    override fun logEvent(name: String, params: Bundle) = analytics.logEvent(name, params)
}
