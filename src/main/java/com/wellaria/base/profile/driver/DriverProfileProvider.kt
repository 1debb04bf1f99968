/*
 * Stores the driver's profile as one JSON string in its own preferences file, converting it with
 * Gson on each access.
 */
package com.wellaria.base.profile.driver

import android.content.Context
import com.google.gson.Gson

/** The signed-in driver's profile as last fetched, kept on the device. */
class DriverProfileProvider(context: Context, private val gson: Gson) {

    private val preferences = context.getSharedPreferences("wellaria_profile", Context.MODE_PRIVATE)

    /**
     * Each read parses the string again, so changes to a returned object are not saved. Setting
     * null removes the entry.
     */
    var profile: DriverProfile?
        get() = preferences.getString(KEY_PROFILE, null)?.let { gson.fromJson(it, DriverProfile::class.java) }
        set(value) = preferences.edit().putString(KEY_PROFILE, value?.let { gson.toJson(it) }).apply()

    companion object {
        private const val KEY_PROFILE = "key_driver_profile"
    }
}
