package com.wellaria.base.api

/** One entry of a JSON:API error document: `{"errors":[{"code":"...","detail":"..."}]}`. */
class JsonApiError(
    val code: String? = null,
    val detail: String? = null
)

/**
 * An HTTP error whose body was a JSON:API error document. Its [errorCode] is the first error's
 * code and its message the first error's detail.
 */
class JsonApiException(
    val errors: List<JsonApiError>,
    httpStatus: Int = 0
) : ApiException(
    errors.firstOrNull()?.code ?: "",
    errors.firstOrNull()?.let { it.detail ?: it.code } ?: "HTTP $httpStatus",
    httpStatus
)
