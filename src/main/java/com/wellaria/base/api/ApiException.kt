package com.wellaria.base.api

/**
 * A failure the API reported. [errorCode] is the server's error code (e.g. "TOO_MANY_REQUESTS",
 * "invalid_credentials"); [httpStatus] the HTTP status it came with (0 if none).
 *
 * A RuntimeException, not an IOException: RxJava's global error handler drops IOExceptions.
 */
open class ApiException(
    val errorCode: String,
    message: String?,
    val httpStatus: Int = 0
) : RuntimeException(message)
