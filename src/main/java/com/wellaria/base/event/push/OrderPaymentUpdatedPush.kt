package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that says the payment of the driver's order [id] has changed. */
class OrderPaymentUpdatedPush(id: String? = null, orderId: String? = null, type: Int = 0) : Push(id, orderId, type = type)
