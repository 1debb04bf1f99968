package com.wellaria.base.cache

/**
 * Server lookups: the web pages the app opens, by type, customer service's number, and texts for
 * the server's error codes.
 */
class Lookup(
    val urlMap: Map<String, WebUrl>? = null,
    val supportNumber: String? = null,
    val errorMessages: List<ErrorMessage> = emptyList()
) {
    fun getErrorMessage(code: String?): ErrorMessage? = errorMessages.firstOrNull { it.code == code }
}

class WebUrl(val url: String = "")

class ErrorMessage(val code: String = "", val name: String = "")

/** A bank drivers can be paid to; the bank list shows its name. */
class Bank(val id: String = "", val name: String = "") {
    override fun toString() = name
}
