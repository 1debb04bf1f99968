/*
 * Fetches the open requests from the server with the session token, and keeps the pickup list's
 * sort and filter choice in its own preferences file.
 */
package com.wellaria.base.pickup

import android.content.Context
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.remote.network.api.KrakenApi

/** The requests open to the driver, from the server; the list's sort and filter choice stays on the device. */
class RequestsStore(context: Context, private val api: KrakenApi, private val auth: IAuthProvider) : IRequestsStore {

    private val preferences = context.getSharedPreferences("wellaria_requests", Context.MODE_PRIVATE)

    /**
     * Sort reads 0 and filter reads "UNDEFINED" until a choice is stored.
     */
    override var pickupSortOption: Int
        get() = preferences.getInt(KEY_SORT, 0)
        set(value) = preferences.edit().putInt(KEY_SORT, value).apply()

    override var pickupFilterOption: String
        get() = preferences.getString(KEY_FILTER, null) ?: "UNDEFINED"
        set(value) = preferences.edit().putString(KEY_FILTER, value).apply()

    /**
     * Returns the Single unsubscribed and with no schedulers, so the caller picks the threads.
     */
    override fun getRequests() = api.getRequests("Bearer ${auth.token}")

    companion object {
        private const val KEY_SORT = "key_pickup_sort_option"
        private const val KEY_FILTER = "key_pickup_filter_option"
    }
}
