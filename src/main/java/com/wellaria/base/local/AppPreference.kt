/*
 * Keeps the driver's settings in one private SharedPreferences file: each property reads its own
 * key with a fallback and writes it in the background through apply(). Language, country and city
 * fall back to the defaults passed in while unset; flags default to false except the two alert
 * settings, which default to true. migratePreferenceIfRequired copies values from the package's
 * default preferences file, and a version number stored in this file keeps that copy from running
 * twice, so it should run before the first reads.
 */
package com.wellaria.base.local

import android.content.Context
import android.content.SharedPreferences
import com.wellaria.base.config.AppConfiguration

/** The driver's own settings, kept across sessions and graph rebuilds. */
class AppPreference(
    context: Context,
    private val appConfiguration: AppConfiguration,
    private val defaultCountry: String,
    private val defaultCity: String,
    private val defaultLanguage: String
) {
    /**
     * Holds the application context, so this object keeps no activity alive.
     */
    private val context = context.applicationContext
    private val preferences: SharedPreferences =
        context.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE)

    /** Moves the settings of older builds, kept in the default preferences, into this file once. */
    fun migratePreferenceIfRequired() {
        // A fresh install reads version 0 and so migrates once; once the stored version reaches
        // VERSION, the method returns at once.
        if (preferences.getInt(KEY_VERSION, 0) >= VERSION) return
        // This is the file Android's default preferences use, named after the package plus
        // "_preferences".
        val old = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // Only the driver number and the language carry over; a key missing from the old file
        // stays unset rather than being written as null.
        old.getString(KEY_DRIVER_NUMBER, null)?.let { editor.putString(KEY_DRIVER_NUMBER, it) }
        old.getString(KEY_LANGUAGE, null)?.let { editor.putString(KEY_LANGUAGE, it) }
        // The version goes in the same edit as the copied values, so a finished migration is not
        // repeated.
        editor.putInt(KEY_VERSION, VERSION).apply()
    }

    /**
     * Reads give the constructor's default while no value is stored; country and city below work
     * the same way.
     */
    var currentLanguage: String
        get() = preferences.getString(KEY_LANGUAGE, null) ?: defaultLanguage
        set(value) = preferences.edit().putString(KEY_LANGUAGE, value).apply()

    var currentCountry: String
        get() = preferences.getString(KEY_COUNTRY, null) ?: defaultCountry
        set(value) = preferences.edit().putString(KEY_COUNTRY, value).apply()

    var currentCity: String
        get() = preferences.getString(KEY_CITY, null) ?: defaultCity
        set(value) = preferences.edit().putString(KEY_CITY, value).apply()

    var isLocaleSet: Boolean
        get() = preferences.getBoolean(KEY_LOCALE_SET, false)
        set(value) = preferences.edit().putBoolean(KEY_LOCALE_SET, value).apply()

    /**
     * driverId and driverNumber may be null; writing null through putString removes the key.
     */
    var driverId: String?
        get() = preferences.getString(KEY_DRIVER_ID, null)
        set(value) = preferences.edit().putString(KEY_DRIVER_ID, value).apply()

    var driverNumber: String?
        get() = preferences.getString(KEY_DRIVER_NUMBER, null)
        set(value) = preferences.edit().putString(KEY_DRIVER_NUMBER, value).apply()

    /**
     * Has no setter; the value changes through setLatestReceivedDriverReferralCode.
     */
    val latestReceivedDriverReferralCode: String?
        get() = preferences.getString(KEY_REFERRAL_CODE, null)

    fun setLatestReceivedDriverReferralCode(code: String?) =
        preferences.edit().putString(KEY_REFERRAL_CODE, code).apply()

    /**
     * No setter for either alert flag exists here, so both read true until their keys are stored.
     */
    val isAlertEnabled: Boolean
        get() = preferences.getBoolean(KEY_ALERT, true)

    val isAlertVibrationEnabled: Boolean
        get() = preferences.getBoolean(KEY_ALERT_VIBRATION, true)

    val isDriverOnline: Boolean
        get() = preferences.getBoolean(KEY_DRIVER_ONLINE, false)

    fun setIsDriverOnline(isOnline: Boolean) = preferences.edit().putBoolean(KEY_DRIVER_ONLINE, isOnline).apply()

    /** Whether the screen stays on while the pickup list shows (a setting of the driver's). */
    val isPickupScreenAlwaysOn: Boolean
        get() = preferences.getBoolean(KEY_PICKUP_SCREEN_ALWAYS_ON, false)

    /** True the first time it is asked for [key], false after. */
    fun isFirstLaunch(key: String): Boolean {
        // The check and the mark happen in one call: isFirstLaunch("home") returns true and stores
        // "key_launched_home", then returns false on every later call with the same key.
        val first = !preferences.getBoolean(KEY_LAUNCHED + key, false)
        if (first) preferences.edit().putBoolean(KEY_LAUNCHED + key, true).apply()
        return first
    }

    /**
     * Returns 0 until setLastAppRevision has run once, so it can be compared with
     * appConfiguration.revision to tell a first run from an upgrade.
     */
    fun getLastAppRevision(): Int = preferences.getInt(KEY_REVISION, 0)

    /** Records this build's revision as the last one that ran. */
    fun setLastAppRevision() = preferences.edit().putInt(KEY_REVISION, appConfiguration.revision).apply()

    /** Remembers that the driver put off the update to [version]. */
    fun setIsUpdateDeferred(version: Int) = preferences.edit().putInt(KEY_DEFERRED_UPDATE, version).apply()

    /** The account tab's label, once the driver closed it. */
    var isAccountLabelClosed: Boolean
        get() = preferences.getBoolean(KEY_ACCOUNT_LABEL_CLOSED, false)
        set(value) = preferences.edit().putBoolean(KEY_ACCOUNT_LABEL_CLOSED, value).apply()

    /** The device's push token, and whether the server has it. */
    var fcmToken: String?
        get() = preferences.getString(KEY_FCM_TOKEN, null)
        set(value) = preferences.edit().putString(KEY_FCM_TOKEN, value).apply()

    /**
     * Setting fcmToken leaves this flag unchanged; the two are written separately.
     */
    var isFCMTokenRegistered: Boolean
        get() = preferences.getBoolean(KEY_FCM_TOKEN_REGISTERED, false)
        set(value) = preferences.edit().putBoolean(KEY_FCM_TOKEN_REGISTERED, value).apply()

    /**
     * The key strings are how each value is found on disk, so renaming one loses that stored
     * setting. VERSION is the migration level that migratePreferenceIfRequired checks.
     */
    companion object {
        private const val KEY_FCM_TOKEN = "key_fcm_token"
        private const val KEY_FCM_TOKEN_REGISTERED = "key_fcm_token_registered"
        private const val KEY_ACCOUNT_LABEL_CLOSED = "key_account_label_closed"
        private const val VERSION = 1
        private const val KEY_VERSION = "key_preference_version"
        private const val KEY_LANGUAGE = "key_language"
        private const val KEY_COUNTRY = "key_country"
        private const val KEY_CITY = "key_city"
        private const val KEY_LOCALE_SET = "key_is_locale_set"
        private const val KEY_DRIVER_ID = "key_driver_id"
        private const val KEY_DRIVER_NUMBER = "key_driver_number"
        private const val KEY_REFERRAL_CODE = "key_latest_referral_code"
        private const val KEY_ALERT = "key_alert"
        private const val KEY_ALERT_VIBRATION = "key_alert_vibration"
        private const val KEY_LAUNCHED = "key_launched_"
        private const val KEY_REVISION = "key_last_app_revision"
        private const val KEY_DEFERRED_UPDATE = "key_deferred_update"
        private const val KEY_DRIVER_ONLINE = "key_driver_online"
        private const val KEY_PICKUP_SCREEN_ALWAYS_ON = "key_pickup_screen_always_on"
    }
}
