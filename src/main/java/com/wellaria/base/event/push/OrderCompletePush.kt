package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that says the driver's order [id] is complete; [isNotified] when a notification has already told the driver. */
class OrderCompletePush(id: String? = null, orderId: String? = null, type: Int = 0, val isNotified: Boolean = false) :
    Push(id, orderId, type = type)
