/*
 * Sends a JSON log body taken from the job's extras as a POST to a logging endpoint built from
 * configuration, and reports the outcome to the job scheduler. onRunJob injects dependencies
 * first, then makeRequest reads the scheme, domain, country code, version and key from the lazily
 * obtained configuration. Only an IOException maps to FAILURE, while a missing body throws
 * instead. A response with any HTTP status yields SUCCESS.
 */
package com.wellaria.arch.service

import android.net.Uri
import android.os.Build
import com.evernote.android.job.Job
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.wellaria.base.config.ConfigurationManager
import dagger.Lazy
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

/**
 * The job that submits a log body to the logging server.
 */
open class SubmitWellariaLogJob : AbstractJob() {

    @Inject
    lateinit var configurationManager: Lazy<ConfigurationManager>

    @Inject
    lateinit var httpClient: OkHttpClient

    protected override fun onRunJob(params: Job.Params): Job.Result {
        // Must run before either field is touched, because both lateinit fields stay unset until
        // injection.
        app.component.inject(this)

        // A job scheduled without the body extra throws here instead of returning FAILURE.
        val json = params.extras.getString(BUNDLE_BODY, null)
            ?: throw IllegalArgumentException("Required value was null.")
        val request = makeRequest(json)

        try {
            // use closes the response after its body has been read once into the log line.
            FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { res ->
                Timber.d("Submitted log to server, res = [%s]", res.body?.string())
            }
        } catch (e: IOException) {
            Timber.e(e, "Fail to submit log to server")
            return Job.Result.FAILURE
        }

        return Job.Result.SUCCESS
    }

    /**
     * The URL has only a scheme and an authority, with no path or query; encodedAuthority takes
     * the domain as already encoded, so a port passes through unchanged.
     */
    private fun getLoggingEndpoint() = Uri.Builder()
        .scheme(configurationManager.get().logApiScheme)
        .encodedAuthority(configurationManager.get().logApiDomain).build().toString()

    private fun makeRequest(jsonBody: String): Request {
        val requestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        val requestBuilder = Request.Builder()
        requestBuilder.url(getLoggingEndpoint())
        // Locale.US keeps %d in ASCII digits. Flavor (country code) "IND", version "1.2" and SDK 30 give
        // "Wellaria IND/1.2 (Android/30) okhttp/4.0.0".
        requestBuilder.addHeader(
            "User-Agent",
            String.format(
                Locale.US,
                "Wellaria %s/%s (Android/%d) %s",
                configurationManager.get().appConfiguration.countryCodeName,
                configurationManager.get().appConfiguration.versionName,
                Build.VERSION.SDK_INT,
                "okhttp/4.0.0"
            )
        )
        // The configured key is appended verbatim with no encoding applied here.
        requestBuilder.addHeader(
            "Authorization",
            "Basic " + configurationManager.get().appConfiguration.wellariaLogKey
        )
        requestBuilder.post(requestBody)
        return requestBuilder.build()
    }

    companion object {
        private const val BUNDLE_BODY = "body"
    }
}
