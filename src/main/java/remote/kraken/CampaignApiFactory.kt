/*
 * Assembles the campaign service in one call, on a client from ApiServiceFactory built with the
 * given cache and interceptors, and bound to url.
 */
package remote.kraken

import com.google.gson.GsonBuilder
import com.wellaria.base.api.JsonApiInterceptor
import com.wellaria.remote.network.ApiServiceFactory
import com.wellaria.remote.serialization.LocaleNamingAdapter
import okhttp3.Cache
import okhttp3.Interceptor

/** Builds [CampaignApi] on the shared Kraken client; its names are read with [LocaleNamingAdapter]. */
object CampaignApiFactory {

    fun create(
        url: String,
        debug: Boolean,
        cache: Cache,
        interceptor: Interceptor,
        jsonApiInterceptor: JsonApiInterceptor,
        localeNamingAdapter: LocaleNamingAdapter
    ): CampaignApi = ApiServiceFactory.retrofit(
        url,
        ApiServiceFactory.createClient(debug, cache, interceptor, jsonApiInterceptor),
        localeNamingAdapter.register(GsonBuilder()).create()
    ).create(CampaignApi::class.java)
}
