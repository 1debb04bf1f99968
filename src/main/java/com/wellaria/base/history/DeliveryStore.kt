/*
 * Sends a route stop's new status to the server on an IO thread and reports back on the main
 * thread, with NoOpResult on success and any error through onFailure. The request carries the
 * session token as a Bearer header.
 */
package com.wellaria.base.history

import com.wellaria.base.api.NoOpResult
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.callbacks.Callback
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The server's deliveries: moves a stop of an order to a new status. */
class DeliveryStore(private val api: KrakenApi, private val auth: IAuthProvider) : IDeliveryStore {
    /**
     * A null uid or stopId is sent as an empty string.
     */
    override fun updateStopStatus(uid: String?, stopId: String?, status: String, callback: Callback<NoOpResult>) {
        api.updateStopStatus("Bearer ${auth.token}", uid.orEmpty(), stopId.orEmpty(), status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(NoOpResult) }, { callback.onFailure(it) })
    }
}
