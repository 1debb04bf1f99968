package com.wellaria.base.callbacks

/** One asynchronous result: the store that does the work calls [onSuccess] or [onFailure]. */
open class Callback<T> {
    private var successListener: OnSuccessListener<T>? = null
    private var failureListener: OnFailureListener? = null
    private var continueListener: ((T?, Throwable?) -> Unit)? = null

    fun setOnSuccessListener(listener: OnSuccessListener<T>?) = apply { successListener = listener }

    fun setOnFailureListener(listener: OnFailureListener?) = apply { failureListener = listener }

    /** Runs when a first source is done and the work goes on, with what it had. */
    fun setOnContinueListener(listener: (T?, Throwable?) -> Unit) = apply { continueListener = listener }

    fun onContinue(data: T?, error: Throwable?) {
        continueListener?.invoke(data, error)
    }

    fun onSuccess(data: T) {
        successListener?.onSuccess(data)
    }

    fun onFailure(error: Throwable) {
        failureListener?.onFailure(error)
    }
}
