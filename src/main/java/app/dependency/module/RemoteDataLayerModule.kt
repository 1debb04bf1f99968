/*
 * Supplies two remote API clients to Dagger through static provider methods. Both build the same
 * versioned base URL from the configured API host. Each then hands that URL, the debug flag, the
 * HTTP cache and both interceptors to ApiServiceFactory. They differ only in which factory method
 * creates the client.
 */
package app.dependency.module

import com.wellaria.base.api.JsonApiInterceptor
import com.wellaria.base.config.ApiConfiguration
import com.wellaria.base.config.AppConfiguration
import com.wellaria.remote.kraken.driverorder.DriverOrderApi
import com.wellaria.remote.network.ApiServiceFactory
import com.wellaria.remote.network.api.KrakenApi
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

@Module
abstract class RemoteDataLayerModule {

    companion object {
        /**
         * Path segment appended to the configured host; both providers share it.
         */
        private val API_VERSION = "v3"

        @JvmStatic
        @Provides
        fun krakenApi(appConfiguration: AppConfiguration, apiConfiguration: ApiConfiguration, cache: Cache, stethoInterceptor: Interceptor, jsonApiInterceptor: JsonApiInterceptor): KrakenApi {
            return ApiServiceFactory.createKrakenApi(
                (apiConfiguration.krakenApiFQDN.toString().toHttpUrlOrNull()?.newBuilder()?.addPathSegment(API_VERSION)?.build()?.toString() ?: "").let {
                    if (it.endsWith("/")) it else "$it/"
                },
                appConfiguration.isDebuggable,
                cache,
                stethoInterceptor,
                jsonApiInterceptor
            )
        }

        @JvmStatic
        @Provides
        fun krakenDriverOrderApi(appConfiguration: AppConfiguration, apiConfiguration: ApiConfiguration, cache: Cache, stethoInterceptor: Interceptor, jsonApiInterceptor: JsonApiInterceptor): DriverOrderApi {
            // Same URL derivation as krakenApi, so both clients target one base.
            return ApiServiceFactory.createDriverOrderApi(
                (apiConfiguration.krakenApiFQDN.toString().toHttpUrlOrNull()?.newBuilder()?.addPathSegment(API_VERSION)?.build()?.toString() ?: "").let {
                    if (it.endsWith("/")) it else "$it/"
                },
                appConfiguration.isDebuggable,
                cache,
                stethoInterceptor,
                jsonApiInterceptor
            )
        }
    }
}
