/*
 * Builds the network-facing objects: a locale-aware naming adapter and the campaign API client.
 * The client's base URL comes from the API configuration, and the client shares the cache, both
 * interceptors and that adapter. Its providers are instance methods, so Dagger works through an
 * instance of this module.
 */
package app.dependency.module

import com.wellaria.base.api.JsonApiInterceptor
import com.wellaria.base.config.ApiConfiguration
import com.wellaria.base.config.AppConfiguration
import com.wellaria.remote.serialization.LocaleNamingAdapter
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import remote.kraken.CampaignApiFactory

@Module
class NetworkModule {
    /**
     * The locale is lowercased before it reaches the adapter, so "en-US" becomes "en-us";
     * toLowerCase follows the default locale's rules.
     */
    @Provides
    fun provideLocaleNamingAdapter(locale: String) = LocaleNamingAdapter(locale.toLowerCase())

    // Base URL is the Kraken host with a "v3" path segment, always ending in a slash
    @Provides
    fun provideCampaignApi(appConfiguration: AppConfiguration,
                         apiConfiguration: ApiConfiguration,
                         cache: Cache,
                         stethoInterceptor: Interceptor,
                         jsonApiInterceptor: JsonApiInterceptor,
                         adapter: LocaleNamingAdapter) =
            CampaignApiFactory.create(apiConfiguration.krakenApiFQDN.toString()
                    .let { it.toHttpUrlOrNull()?.newBuilder()?.addPathSegment("v3")?.build()?.toString() ?: "" }
                    .removeSuffix(PATH_SEPARATOR)
                    .plus(PATH_SEPARATOR),
                    appConfiguration.isDebuggable,
                    cache,
                    stethoInterceptor,
                    jsonApiInterceptor,
                    adapter)

    companion object {
        private const val PATH_SEPARATOR = "/"
    }
}
