/*
 * Fans each tracking call out to every ITrackerMapper in the list, in list order, so one call
 * reaches each analytics service. With an empty list every call does nothing. An exception thrown
 * by one mapper ends the loop, so the mappers after it miss that call.
 */
package com.wellaria.analytics.centraltracker

import android.app.Activity
import android.os.Bundle

/** Hands each call to every analytics service's mapper (Firebase's, Google Analytics'). */
class CentralTracker(private val mappers: List<ITrackerMapper>) : ICentralTracker {

    override fun setUserId(userId: String?) = mappers.forEach { it.setUserId(userId) }

    override fun setUserProperty(name: String, value: String?) = mappers.forEach { it.setUserProperty(name, value) }

    /**
     * A name-only event is sent with Bundle.EMPTY, so mappers always receive a non-null, empty
     * bundle.
     */
    override fun trackEvent(name: String) = trackEvent(name, Bundle.EMPTY)

    override fun trackEvent(name: String, params: Bundle) = mappers.forEach { it.trackEvent(name, params) }

    override fun trackActivityStart(activity: Activity) = mappers.forEach { it.trackActivityStart(activity) }

    override fun trackActivityStop(activity: Activity) = mappers.forEach { it.trackActivityStop(activity) }

    override fun trackScreen(activity: Activity, screenName: String) = mappers.forEach { it.trackScreen(activity, screenName) }

    override fun onTerminate() = mappers.forEach { it.onTerminate() }
}
