package com.wellaria.core.utils

/**
 * Null and emptiness checks used when showing server-provided text.
 */
object ValidationUtils {

    /** [value] when it has text, otherwise [defaultValue]. */
    @JvmStatic
    fun getString(value: String?, defaultValue: String): String =
        if (value.isNullOrEmpty()) defaultValue else value

    /** True for a null or empty collection. */
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    /** True for a null or empty string. */
    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value == null || value.isEmpty()
}
