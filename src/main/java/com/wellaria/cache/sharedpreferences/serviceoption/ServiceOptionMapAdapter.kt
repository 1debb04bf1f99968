package com.wellaria.cache.sharedpreferences.serviceoption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import java.io.IOException
import javax.inject.Inject

/** Converts between the stored set of JSON strings (one per option) and the options by key. */
class ServiceOptionMapAdapter @Inject constructor() {

    /** Entries that can't be read are skipped; for a key stored twice the newest wins. */
    fun fromJson(stored: Set<String>?, adapter: JsonAdapter<CachedServiceOption>): MutableMap<String, CachedServiceOption> {
        val options = LinkedHashMap<String, CachedServiceOption>()
        stored.orEmpty().forEach { json ->
            val option = try {
                adapter.fromJson(json)
            } catch (e: IOException) {
                null
            } catch (e: JsonDataException) {
                null
            } ?: return@forEach
            val current = options[option.key]
            if (current == null || current.updatedAt <= option.updatedAt) options[option.key] = option
        }
        return options
    }

    fun toJson(options: Map<String, CachedServiceOption>, adapter: JsonAdapter<CachedServiceOption>): Set<String> =
        options.values.mapTo(LinkedHashSet()) { adapter.toJson(it) }
}
