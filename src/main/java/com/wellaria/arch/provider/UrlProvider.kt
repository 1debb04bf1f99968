/*
 * Turns URL templates into concrete URLs. A template is looked up by type in the cached lookup
 * map, or first in the cached city settings for prices. Its bracketed placeholders are then filled
 * from configuration, locale, country and language, and credentials are substituted according to
 * the app type. Missing templates fall back to a fixed default address.
 */
package com.wellaria.arch.provider

import android.net.Uri
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.cache.Cache
import com.wellaria.base.cache.WebUrl
import com.wellaria.base.city.Country
import com.wellaria.base.city.Settings
import com.wellaria.base.config.ApiConfiguration
import com.wellaria.base.config.AppConfiguration
import dagger.Lazy
import javax.inject.Inject

open class UrlProvider @Inject constructor(
    private val appConfiguration: AppConfiguration,
    private val cache: Lazy<Cache>,
    private val country: Lazy<Country>,
    private val locale: Lazy<String>,
    private val language: Lazy<String>,
    apiConfiguration: Lazy<ApiConfiguration>,
    private val authProvider: Lazy<IAuthProvider>,
    private val settings: Settings
) {

    /**
     * Captured once at construction, while the lazy cache, locale and auth values are read on each
     * call.
     */
    private val apiFQDN = apiConfiguration.get().krakenApiFQDN
    private val authFQDN = apiConfiguration.get().krakenApiFQDN

    /**
     * A non-empty city price URL is returned as is, with no placeholder substitution or
     * credentials. Otherwise the PRICE_URL map entry goes through getUrl.
     */
    open fun getPriceUrlForCity(): String {
        val priceUrl = cache.get().settings?.city?.priceUrl?.value
        if (!priceUrl.isNullOrEmpty()) {
            return priceUrl
        }
        return getUrl(VALUE_PRICE_URL)
    }

    // Fills the url placeholders with the current configuration, then adds the credentials
    open fun buildUrl(url: String) = url
        .replace(ITEM_API_DOMAIN, apiFQDN)
        .replace(ITEM_AUTH_DOMAIN, authFQDN)
        .replace(ITEM_OS, VALUE_OS)
        .replace(ITEM_APP, appConfiguration.appType)
        .replace(ITEM_LOCALE, locale.get().toLowerCase())
        .replace(ITEM_COUNTRY, country.get().id.toLowerCase())
        .replace(ITEM_LANGUAGE, language.get().toLowerCase())
        .replace(ITEM_REVISION, appConfiguration.revision.toString())
        .replace(ITEM_VERSION, appConfiguration.versionName)
        .let(this::appendCredential)

    open fun getLocalizedUrl(url: String?): String {
        val localUrl = if (url.isNullOrBlank()) return VALUE_DEFAULT_REGISTERING_URL else url
        val uri = Uri.parse(localUrl)
        return if (uri.queryParameterNames.contains(QUERY_LANG)) {
            localUrl
        } else {
            uri.buildUpon()
                .appendQueryParameter(QUERY_LANG, locale.get().toLowerCase())
                .toString()
        }
    }

    open fun getUrl(type: String) =
        getUrl(cache.get().lookup?.urlMap, type)

    /**
     * For GENESYS_URL the map entry is ignored and the country's base URL from settings is used. A
     * null or empty result returns the default address without passing through buildUrl.
     */
    open fun getUrl(urlMap: Map<String, WebUrl>?, type: String): String {
        var url = urlMap?.get(type)?.let { it.url }
        if (type == VALUE_GENESYS_URL) {
            url = settings.country.genesysBaseUrl
        }
        if (url.isNullOrEmpty()) {
            return VALUE_DEFAULT_REGISTERING_URL
        }
        url?.let {
            return buildUrl(it)
        }
        return VALUE_DEFAULT_REGISTERING_URL
    }

    /**
     * Driver apps fill only [TOKEN]. Every other app type fills [ACCESS_TOKEN] and [CLIENT_ID].
     */
    open fun appendCredential(url: String): String {
        return when (appConfiguration.appType) {
            "driver" -> {
                appendAuthCredential(url, authProvider.get().token)
            }
            else -> {
                appendOAuthCredential(
                    url,
                    authProvider.get().clientId,
                    authProvider.get().accessToken
                )
            }
        }
    }

    /**
     * Without a token the placeholder stays in the URL. This match ignores case, unlike the
     * replacements in buildUrl.
     */
    open fun appendAuthCredential(url: String, token: String?) = when {
        token.isNullOrEmpty() -> url
        else -> url.replace(ITEM_TOKEN, token, true)
    }

    open fun appendOAuthCredential(
        url: String,
        clientId: String?,
        accessToken: String?
    ): String {
        return when {
            // If either value is missing, neither placeholder is replaced.
            clientId.isNullOrEmpty() || accessToken.isNullOrEmpty() -> url
            else ->
                url.replace(ITEM_ACCESS_TOKEN, accessToken)
                    .replace(ITEM_CLIENT_ID, clientId)
        }
    }

    companion object {
        private const val ITEM_API_DOMAIN = "[API_DOMAIN]"
        private const val ITEM_AUTH_DOMAIN = "[AUTH_DOMAIN]"
        private const val ITEM_OS = "[OS]"
        private const val VALUE_OS = "android"
        private const val ITEM_APP = "[APP]"
        private const val ITEM_LOCALE = "[LOCALE]"
        private const val ITEM_COUNTRY = "[COUNTRY]"
        private const val ITEM_LANGUAGE = "[LANG]"
        private const val ITEM_REVISION = "[REVISION]"
        private const val ITEM_VERSION = "[VERSION]"
        private const val ITEM_ACCESS_TOKEN = "[ACCESS_TOKEN]"
        private const val ITEM_CLIENT_ID = "[CLIENT_ID]"
        private const val ITEM_TOKEN = "[TOKEN]"
        private const val QUERY_LANG = "lang"
        private const val VALUE_DEFAULT_REGISTERING_URL = "www.company.example"
        private const val VALUE_PRICE_URL = "PRICE_URL"
        private const val VALUE_GENESYS_URL = "GENESYS_URL"
    }
}
