package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that says the purchase for the driver's order [id] was confirmed. */
class PurchaseConfirmedPush(id: String? = null, orderId: String? = null, type: Int = 0) : Push(id, orderId, type = type)
