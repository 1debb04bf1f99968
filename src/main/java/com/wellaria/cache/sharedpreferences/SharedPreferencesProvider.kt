package com.wellaria.cache.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

/** The preferences file that holds the app's cached server data. */
class SharedPreferencesProvider @Inject constructor(private val context: Context) {

    fun get(): SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    companion object {
        const val FILE_NAME = "wellaria_cache"
    }
}
