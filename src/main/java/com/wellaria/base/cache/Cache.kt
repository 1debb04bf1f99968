/*
 * Keeps the server's settings, countries, lookups and districts as JSON strings in a private
 * SharedPreferences file. Each getter parses its stored string again on every read, and each
 * setter serializes and stores the value. So every read returns a new object, and changes to it
 * are lost unless it is assigned back. The invalidate methods delete keys, so later reads return
 * null, or an empty list for countries.
 */
package com.wellaria.base.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wellaria.base.city.Country
import com.wellaria.base.city.Settings

/** What the server told the app last (settings, countries, lookups), kept as JSON on the device. */
class Cache(context: Context, private val gson: Gson) {

    private val preferences = context.getSharedPreferences("wellaria_cache_data", Context.MODE_PRIVATE)

    var settings: Settings?
        get() = read(KEY_SETTINGS, Settings::class.java)
        set(value) = write(KEY_SETTINGS, value)

    var lookup: Lookup?
        get() = read(KEY_LOOKUP, Lookup::class.java)
        set(value) = write(KEY_LOOKUP, value)

    var district: Districts?
        get() = read(KEY_DISTRICT, Districts::class.java)
        set(value) = write(KEY_DISTRICT, value)

    /**
     * Needs a TypeToken because the list's element type is erased at runtime. A missing entry
     * reads as an empty list, never null.
     */
    var countries: List<Country>
        get() = preferences.getString(KEY_COUNTRIES, null)
            ?.let { gson.fromJson<List<Country>>(it, object : TypeToken<List<Country>>() {}.type) }
            ?: emptyList()
        set(value) = write(KEY_COUNTRIES, value)

    /** The home's welcome dialog and the welcome screen's pages, from the settings. */
    val welcomeInfo: WelcomeInfo?
        get() = settings?.welcomeInfo

    /**
     * Empty when no settings are cached or the settings carry no welcome pages.
     */
    val welcomeInfos: List<WelcomeInfo>
        get() = settings?.welcomeInfos.orEmpty()

    /**
     * Countries are cleared together with the settings, so neither outlives the other.
     */
    fun invalidateSettings() = remove(KEY_SETTINGS, KEY_COUNTRIES)

    fun invalidateLookup() = remove(KEY_LOOKUP)

    fun invalidateDistrict() = remove(KEY_DISTRICT)

    fun invalidateServiceOptions() = remove(KEY_SERVICE_OPTIONS)

    private fun <T> read(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, type) }

    /**
     * Assigning null passes a null string, which SharedPreferences treats as removing the key, so
     * the getter then returns null. apply() updates memory at once and writes the file in the
     * background.
     */
    private fun write(key: String, value: Any?) =
        preferences.edit().putString(key, value?.let { gson.toJson(it) }).apply()

    /**
     * The inner apply is Kotlin's scope function that gathers the removals. The outer one is the
     * editor's, which commits them all in a single edit.
     */
    private fun remove(vararg keys: String) =
        preferences.edit().apply { keys.forEach { remove(it) } }.apply()

    companion object {
        private const val KEY_SETTINGS = "settings"
        private const val KEY_COUNTRIES = "countries"
        private const val KEY_LOOKUP = "lookup"
        private const val KEY_DISTRICT = "district"
        private const val KEY_SERVICE_OPTIONS = "service_options"
    }
}
