package com.wellaria.base.callbacks

/** One asynchronous result: the store that does the work calls [onSuccess] or [onFailure]. */
open class Callback<T> {
    private var successListener: OnSuccessListener<T>? = null
    private var failureListener: OnFailureListener? = null
    private var continueListener: OnContinueListener<T>? = null

    fun setOnSuccessListener(listener: OnSuccessListener<T>?) = apply { successListener = listener }

    fun setOnFailureListener(listener: OnFailureListener?) = apply { failureListener = listener }

    /** Hears either outcome: the result, or the error. */
    fun setOnContinueListener(listener: OnContinueListener<T>?) = apply { continueListener = listener }

    /** A first source is done and the work goes on, with what it had. */
    fun onContinue(data: T?, error: Throwable?) {
        continueListener?.onContinue(data, error)
    }

    fun onSuccess(data: T) {
        successListener?.onSuccess(data)
        continueListener?.onContinue(data, null)
    }

    fun onFailure(error: Throwable) {
        failureListener?.onFailure(error)
        continueListener?.onContinue(null, error)
    }
}
