package com.wellaria.base.config

import android.content.SharedPreferences

/** The backend environment a debuggable build chose; ConfigurationManager reads it at build time. */
class EnvironmentStore(private val preferences: SharedPreferences, private val default: String) {

    fun getEnvironment(): String = preferences.getString(KEY_ENVIRONMENT, null) ?: default

    fun setEnvironment(environment: String) = preferences.edit().putString(KEY_ENVIRONMENT, environment).commit()

    companion object {
        const val KEY_ENVIRONMENT = "key_environment"
    }
}
