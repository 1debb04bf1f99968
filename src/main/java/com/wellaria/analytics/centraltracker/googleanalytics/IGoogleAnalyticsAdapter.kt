/*
 * Declares the Google Analytics calls the app uses, so GoogleAnalyticsAdapter can be replaced by
 * another implementation.
 */
package com.wellaria.analytics.centraltracker.googleanalytics

import android.app.Activity

interface IGoogleAnalyticsAdapter {
    fun set(key: String, value: String?)
    fun reportActivityStart(activity: Activity)
    fun reportActivityStop(activity: Activity)
    fun setScreenName(name: String)
    fun sendScreenView()
    fun sendEvent(category: String, action: String, label: String)
}
