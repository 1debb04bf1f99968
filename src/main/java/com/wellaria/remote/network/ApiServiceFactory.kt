/*
 * Builds Retrofit services for the Kraken API. Each create method makes a new OkHttpClient through
 * createClient and a new Gson through gson. It then wraps them in a Retrofit from retrofit, which
 * parses JSON with that Gson and returns RxJava2 types. The Gson reads the default locale when the
 * service is created, so a later locale change does not reach a service that already exists.
 */
package com.wellaria.remote.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.wellaria.base.api.JsonApiInterceptor
import com.wellaria.remote.kraken.driverorder.DriverOrderApi
import com.wellaria.remote.network.api.KrakenApi
import com.wellaria.remote.serialization.LocaleNamingAdapter
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Builds the Retrofit services of the Kraken API. [baseUrl] must end in a slash (e.g. ".../v3/"). */
object ApiServiceFactory {

    /**
     * One limit, used for connecting, reading and writing alike.
     */
    private const val TIMEOUT_SECONDS = 30L

    /**
     * Each call builds its own client and Gson, so two services share only the cache and
     * interceptors passed in.
     */
    fun createKrakenApi(
        baseUrl: String,
        debug: Boolean,
        cache: Cache,
        interceptor: Interceptor,
        jsonApiInterceptor: JsonApiInterceptor
    ): KrakenApi = retrofit(baseUrl, createClient(debug, cache, interceptor, jsonApiInterceptor), gson())
        .create(KrakenApi::class.java)

    /**
     * Builds the same stack as createKrakenApi; only the service interface differs.
     */
    fun createDriverOrderApi(
        baseUrl: String,
        debug: Boolean,
        cache: Cache,
        interceptor: Interceptor,
        jsonApiInterceptor: JsonApiInterceptor
    ): DriverOrderApi = retrofit(baseUrl, createClient(debug, cache, interceptor, jsonApiInterceptor), gson())
        .create(DriverOrderApi::class.java)

    /**
     * The client every service uses: [jsonApiInterceptor] outermost, so it sees the final
     * response and any network failure, then [interceptor].
     */
    fun createClient(
        debug: Boolean,
        cache: Cache,
        interceptor: Interceptor,
        jsonApiInterceptor: JsonApiInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(jsonApiInterceptor)
        .addInterceptor(interceptor)
        .apply { if (debug) addInterceptor(logging) }
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    /**
     * Responses are parsed with the given Gson, and the call adapter lets service methods return
     * Single and Completable.
     */
    fun retrofit(baseUrl: String, client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /** Names sent as translation objects are read in the default locale's language. */
    private fun gson(): Gson = LocaleNamingAdapter(Locale.getDefault().toString().lowercase())
        .register(GsonBuilder())
        .create()

    /**
     * Logs the method and URL before the request, then the status code and elapsed time after it.
     * It is added only when debug is true, after the other interceptors.
     */
    private val logging = Interceptor { chain ->
        val request = chain.request()
        // nanoTime is monotonic, so the elapsed time is not affected by wall-clock changes.
        val start = System.nanoTime()
        Timber.tag("OkHttp").d("--> %s %s", request.method, request.url)
        chain.proceed(request).also {
            // If proceed throws, this response line is never logged. For example, 250,400,000 ns
            // elapsed is logged as 250 ms, because toMillis truncates.
            Timber.tag("OkHttp").d("<-- %d %s (%d ms)", it.code, request.url,
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start))
        }
    }
}
