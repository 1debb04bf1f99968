/*
 * Declares how a route stop's status change is sent, answered through a callback.
 */
package com.wellaria.base.history

import com.wellaria.base.api.NoOpResult
import com.wellaria.base.callbacks.Callback

interface IDeliveryStore {
    fun updateStopStatus(uid: String?, stopId: String?, status: String, callback: Callback<NoOpResult>)
}
