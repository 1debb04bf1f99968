package com.wellaria.base.orderrejection

import com.wellaria.base.auth.IAuthProvider
import com.wellaria.remote.network.api.KrakenApi

/** Rejects the driver's orders on the server. */
class RemoteOrderRejectStore(private val api: KrakenApi, private val auth: IAuthProvider) : IOrderRejectStore {

    override fun rejectOrder(orderType: String, orderID: String, orderStatusVal: String, reason: String?, comments: String,
                             drvLat: String, drvLng: String, drvBearing: String) =
        api.updateDriverOrderStatus("Bearer ${auth.token}", orderType, orderID,
            OrderStatusBody(orderStatusVal, reason, comments, drvLat, drvLng, drvBearing)).toSingleDefault(Unit)
}

/** An order's new status, why, and where the driver was. */
class OrderStatusBody(val status: String, val reason: String?, val comments: String,
                      val lat: String, val lng: String, val bearing: String)
