package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that takes the request [id] away from the driver's list. */
class OrderPickupByOtherDriverPush(id: String? = null, orderId: String? = null, type: Int = 0) : Push(id, orderId, type = type)
