package com.wellaria.base.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/** A fire-and-forget call's callback: only a failure is worth a log line. */
class ApiCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (!response.isSuccessful) Timber.w("%s failed: %d", call.request().url, response.code())
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Timber.w(t, "%s failed", call.request().url)
    }
}
