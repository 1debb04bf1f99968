package com.wellaria.arch

/** A screen part that may take the back press before its activity closes. */
interface BackPressHandler {
    /** True when the press was handled here. */
    fun onBackPressed(): Boolean
}
