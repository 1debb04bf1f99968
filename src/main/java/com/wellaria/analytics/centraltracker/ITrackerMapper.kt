package com.wellaria.analytics.centraltracker

import android.app.Activity
import android.os.Bundle

/** Turns the central tracker's calls into one analytics service's own (its adapter's) calls. */
interface ITrackerMapper {
    fun trackEvent(name: String, params: Bundle)
    fun trackScreen(activity: Activity, name: String)
    fun setUserProperty(name: String, value: String?)
    fun setUserId(id: String?)
    fun reset()
    fun trackActivityStart(activity: Activity)
    fun trackActivityStop(activity: Activity)
    fun onTerminate()
}
