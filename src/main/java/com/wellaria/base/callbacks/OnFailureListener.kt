/*
 * Receives the error that Callback.onFailure delivers, before any continue listener.
 */
package com.wellaria.base.callbacks

fun interface OnFailureListener {
    fun onFailure(error: Throwable)
}
