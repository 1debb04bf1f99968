/*
 * Declares the tracking calls that callers use; CentralTracker implements each one by passing it
 * on to every ITrackerMapper.
 */
package com.wellaria.analytics.centraltracker

import android.app.Activity
import android.os.Bundle

/** The one place screens and presenters report analytics to. */
interface ICentralTracker {
    fun setUserId(userId: String?)
    fun setUserProperty(name: String, value: String?)
    /**
     * This form sends the event with no parameters.
     */
    fun trackEvent(name: String)
    fun trackEvent(name: String, params: Bundle)
    fun trackActivityStart(activity: Activity)
    fun trackActivityStop(activity: Activity)
    fun trackScreen(activity: Activity, screenName: String)
    fun onTerminate()
}
