package com.wellaria.base.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.wellaria.base.constants.Codes
import com.wellaria.base.event.session.SessionExpiredEvent
import okhttp3.Interceptor
import org.greenrobot.eventbus.EventBus
import okhttp3.Response
import java.io.IOException
import javax.inject.Inject

/**
 * Asks for JSON and turns failures into the app's exceptions: an HTTP error whose body is a
 * JSON:API error document becomes a [JsonApiException], a network failure a [NoNetworkException].
 * Any other response passes through unchanged.
 *
 * JsonApiException is a RuntimeException, so the call must be executed synchronously (as
 * Retrofit's `RxJava2CallAdapterFactory.create()` does): OkHttp's async dispatcher would rethrow
 * it on its own thread.
 */
class JsonApiInterceptor @Inject constructor() : Interceptor {

    private val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            // A cancelled call (e.g. a disposed subscription) is not a network failure.
            if (chain.call().isCanceled() || e is NoNetworkException) throw e
            throw NoNetworkException(e)
        }
        if (response.isSuccessful) return response

        val errors = parseErrors(response) ?: return response
        response.close()
        // The driver's session is over: the screen on show says so (SessionExpiredEvent).
        if (errors.any { it.code in Codes.AUTH_INVALID_SESSION_CODE }) EventBus.getDefault().postSticky(SessionExpiredEvent())
        throw JsonApiException(errors, response.code)
    }

    private fun parseErrors(response: Response): List<JsonApiError>? {
        val body = try {
            response.peekBody(MAX_ERROR_BODY).string()
        } catch (e: IOException) {
            return null
        }
        return try {
            gson.fromJson(body, ErrorDocument::class.java)?.errors?.takeIf { it.isNotEmpty() }
        } catch (e: JsonParseException) {
            null
        }
    }

    private class ErrorDocument(val errors: List<JsonApiError>? = null)

    private companion object {
        const val MAX_ERROR_BODY = 64L * 1024
    }
}
