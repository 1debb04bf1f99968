package com.wellaria.base.callbacks

fun interface OnFailureListener {
    fun onFailure(it: Throwable)
}
