package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that says the customer has changed the driver's order [id]. */
class OrderUpdatedByUserForDriverPush(id: String? = null, orderId: String? = null, type: Int = 0) : Push(id, orderId, type = type)
