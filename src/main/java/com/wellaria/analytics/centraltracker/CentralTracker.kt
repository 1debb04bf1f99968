package com.wellaria.analytics.centraltracker

import android.app.Activity
import android.os.Bundle
import timber.log.Timber

/**
 * Keeps the user's identity and properties and logs each event with them. The analytics
 * back-ends (Firebase, Google Analytics) are not reachable here.
 */
class CentralTracker : ICentralTracker {

    var userId: String? = null
        private set
    val userProperties = mutableMapOf<String, String?>()
    val events = mutableListOf<String>()

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    override fun trackEvent(name: String) = trackEvent(name, Bundle.EMPTY)

    override fun trackEvent(name: String, params: Bundle) {
        events += name
        Timber.d("event %s %s (user %s)", name, params, userId)
    }

    override fun trackActivityStart(activity: Activity) = Timber.d("start %s", activity.javaClass.simpleName)

    override fun trackActivityStop(activity: Activity) = Timber.d("stop %s", activity.javaClass.simpleName)

    override fun trackScreen(activity: Activity, screenName: String) = trackEvent("screen_$screenName")

    override fun onTerminate() = events.clear()
}
