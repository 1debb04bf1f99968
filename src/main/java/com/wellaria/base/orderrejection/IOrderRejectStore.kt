package com.wellaria.base.orderrejection

import io.reactivex.Single

/** Sends the driver's rejection of an order, with the reason and where the driver is. */
interface IOrderRejectStore {
    fun rejectOrder(orderType: String, orderID: String, orderStatusVal: String, reason: String?, comments: String,
                    drvLat: String, drvLng: String, drvBearing: String): Single<Unit>
}
