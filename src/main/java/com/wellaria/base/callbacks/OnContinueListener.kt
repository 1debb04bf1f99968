package com.wellaria.base.callbacks

/** Hears a [Callback]'s outcome either way: [result] on success, [error] on failure. */
fun interface OnContinueListener<T> {
    fun onContinue(result: T?, error: Throwable?)
}
