package com.wellaria.core.helper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * Access to device services: locale, vibration, connectivity and the system screens (app
 * settings, store page). [context] is the application context, so activities are started in a
 * new task.
 */
class SystemHelper @Inject constructor(private val context: Context) {

    /** True when the device has a connected network. */
    val isNetworkAvailable: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                } else {
                    @Suppress("DEPRECATION")
                    manager.activeNetworkInfo?.isConnected == true
                }
            } catch (e: SecurityException) {
                // Without ACCESS_NETWORK_STATE the state is unknown; assume online.
                true
            }
        }

    /** Makes [locale] the default and the locale of [resources], so strings load in it. */
    fun setCurrentAppLocale(resources: Resources, locale: Locale) {
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * Vibrates with [pattern] (off/on durations in ms), repeating from index [repeat], or once
     * for -1.
     */
    fun vibrate(pattern: LongArray, repeat: Int) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(pattern, repeat)
            }
        } catch (e: SecurityException) {
            Timber.w(e, "Vibration not permitted")
        }
    }

    /** Opens the system settings page of this app (e.g. to grant a denied permission). */
    fun navigateToAppSettings() {
        start(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }

    /** Opens the store page of [appId]; the web page when no store app is installed. */
    fun navigateToGooglePlay(appId: String?) {
        val id = if (appId.isNullOrEmpty()) context.packageName else appId
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            start(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }

    private fun start(intent: Intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity for %s", intent)
        }
    }
}
