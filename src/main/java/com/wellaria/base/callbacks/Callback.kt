package com.wellaria.base.callbacks

/** One asynchronous result: the store that does the work calls [onSuccess] or [onFailure]. */
open class Callback<T> {
    private var successListener: OnSuccessListener<T>? = null
    private var failureListener: OnFailureListener? = null

    fun setOnSuccessListener(listener: OnSuccessListener<T>?) = apply { successListener = listener }

    fun setOnFailureListener(listener: OnFailureListener?) = apply { failureListener = listener }

    fun onSuccess(data: T) {
        successListener?.onSuccess(data)
    }

    fun onFailure(error: Throwable) {
        failureListener?.onFailure(error)
    }
}
