/*
 * Declares the Firebase Analytics calls the app uses, so FirebaseAnalyticsAdapter can be replaced
 * by another implementation.
 */
package com.wellaria.analytics.centraltracker.firebaseanalytics

import android.app.Activity
import android.os.Bundle

interface IFirebaseAnalyticsAdapter {
    fun setCurrentScreen(activity: Activity, name: String, classOverride: String?)
    fun setUserProperty(name: String, value: String?)
    fun setUserId(id: String?)
    fun resetAnalyticsData()
    fun logEvent(name: String, params: Bundle)
}
