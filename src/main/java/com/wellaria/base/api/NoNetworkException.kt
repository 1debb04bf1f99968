package com.wellaria.base.api

import java.io.IOException

/** The server could not be reached (no connection, refused, timed out, ...). */
class NoNetworkException(cause: Throwable? = null) :
    IOException("No network connection" + (cause?.message?.let { ": $it" } ?: ""), cause)
