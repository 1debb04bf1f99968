package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that says the customer has confirmed stop [stopId] of the driver's order [id]. */
class OrderConfirmedPush(id: String? = null, orderId: String? = null, stopId: String? = null, type: Int = 0) :
    Push(id, orderId, stopId, type)
