package com.wellaria.base.event.push

import com.wellaria.base.order.OrderRequest
import com.wellaria.base.push.type.Push

/** A new pickup request; [isNotified] when a notification has already told the driver. */
class NewOrderPush(
    id: String? = null,
    orderId: String? = null,
    type: Int = 0,
    order: OrderRequest? = null,
    val isNotified: Boolean = false
) : Push(id, orderId, type = type, order = order)
