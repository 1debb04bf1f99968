package com.wellaria.base.config

import android.content.Context
import android.content.pm.ApplicationInfo
import com.wellaria.app.R
import com.wellaria.base.city.Country

/**
 * Knows the build ([appConfiguration]) and the backend environments. Each environment's API host
 * is a setting: the system property `kraken.url` when set, else the `kraken_api_url` resource.
 */
class ConfigurationManager(
    context: Context,
    appId: String,
    revision: Int,
    versionName: String,
    appType: String,
    countryCodeName: String,
    environment: String,
    val country: Country?,
    isDebuggable: Boolean
) {
    /** The chosen environment (EnvironmentStore), else the build's. */
    val environment: String = context.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
        .getString(EnvironmentStore.KEY_ENVIRONMENT, null) ?: environment

    val appConfiguration = AppConfiguration(
        appId, revision, versionName, appType, countryCodeName,
        isDebuggable || context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
        context.getString(R.string.segment_key),
        context.getString(R.string.wellaria_log_key)
    )

    private val krakenUrl = System.getProperty("kraken.url") ?: context.getString(R.string.kraken_api_url)

    val apiConfiguration: ApiConfiguration
        get() = ApiConfiguration(krakenUrl)

    /** The log server: here the server stand-in's host (and its scheme). */
    val logApiDomain: String
        get() = android.net.Uri.parse(krakenUrl).encodedAuthority.orEmpty()

    val logApiScheme: String
        get() = android.net.Uri.parse(krakenUrl).scheme ?: "https"

    companion object {
        const val GLOBAL_PREFERENCES = "wellaria_global"
    }
}
