package com.wellaria.base.orderrating

import com.wellaria.base.auth.IAuthProvider
import com.wellaria.remote.network.api.KrakenApi

/** The server's ratings of the driver's orders. */
class RemoteOrderRatingStore(private val api: KrakenApi, private val auth: IAuthProvider) : IOrderRatingStore {

    override fun updateRating(type: String, id: String, rating: Int, reasonId: String?, comments: String?) =
        api.updateRating("Bearer ${auth.token}", type, id, OrderRatingBody(rating, reasonId, comments))
}

/** What the driver says of an order's experience. */
class OrderRatingBody(val rating: Int, val reasonId: String?, val comments: String?)

/** What the driver says of an order's client. */
class ClientRatingBody(val rating: Int, val comment: String?)
