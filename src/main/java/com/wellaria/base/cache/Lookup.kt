package com.wellaria.base.cache

/**
 * Server lookups: the web pages the app opens, by type, customer service's number, and texts for
 * the server's error codes.
 */
class Lookup(
    val urlMap: Map<String, WebUrl>? = null,
    val supportNumber: String? = null,
    val errorMessages: List<ErrorMessage> = emptyList(),
    val reasons: Map<String, List<Reason>>? = null,
    val vehicles: List<Vehicle> = emptyList(),
    val contactEmail: String? = null,
    val facebookLink: String? = null,
    val shareLink: String? = null
) {
    fun getErrorMessage(code: String?): ErrorMessage? = errorMessages.firstOrNull { it.code == code }

    /** The reasons of [type] (DRIVER_RATING, REJECTION) the driver picks from. */
    fun getReason(type: String): List<Reason>? = reasons?.get(type)
}

class WebUrl(val url: String = "")

class ErrorMessage(val code: String = "", val name: String = "")

/** A bank drivers can be paid to; the bank list shows its name. */
class Bank(val id: String = "", val name: String = "") {
    override fun toString() = name
}
