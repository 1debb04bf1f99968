/*
 * Keeps the service options as one string set in the preferences. Every call reads and decodes the
 * whole set through the map adapter, and put re-encodes the whole map and writes it back. The
 * methods are synchronized so that one instance's read-modify-write steps don't interleave.
 */
package com.wellaria.cache.sharedpreferences.serviceoption

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter

/** A [ServiceOptionCache] kept as one string set in [sharedPreferences]. */
class SharedPreferencesServiceOptionCache(
    private val sharedPreferences: SharedPreferences,
    private val mapAdapter: ServiceOptionMapAdapter,
    private val optionAdapter: JsonAdapter<CachedServiceOption>
) : ServiceOptionCache {

    @Synchronized
    override fun get(key: String): CachedServiceOption? = read()[key]

    @Synchronized
    override fun put(option: CachedServiceOption) {
        // Decoding drops entries it can't read, so the next put also removes them from the stored
        // set.
        val options = read()
        options[option.key] = option
        sharedPreferences.edit()
            .putStringSet(KEY_SERVICE_OPTIONS, mapAdapter.toJson(options, optionAdapter))
            .apply()
    }

    @Synchronized
    override fun clear() {
        sharedPreferences.edit().remove(KEY_SERVICE_OPTIONS).apply()
    }

    private fun read(): MutableMap<String, CachedServiceOption> =
        mapAdapter.fromJson(sharedPreferences.getStringSet(KEY_SERVICE_OPTIONS, null), optionAdapter)

    companion object {
        const val KEY_SERVICE_OPTIONS = "service_options"
    }
}
