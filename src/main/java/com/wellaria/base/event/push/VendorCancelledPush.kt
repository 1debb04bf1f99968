package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that says the vendor has cancelled the driver's order [id]. */
class VendorCancelledPush(id: String? = null, orderId: String? = null, type: Int = 0) : Push(id, orderId, type = type)
