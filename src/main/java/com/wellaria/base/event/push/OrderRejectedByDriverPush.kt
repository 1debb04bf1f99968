package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that says the driver has rejected the order [id]. */
class OrderRejectedByDriverPush(id: String? = null, orderId: String? = null, type: Int = 0) : Push(id, orderId, type = type)
