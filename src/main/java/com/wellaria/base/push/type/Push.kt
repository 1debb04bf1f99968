package com.wellaria.base.push.type

import com.wellaria.base.order.OrderRequest
import com.wellaria.base.push.Pushable

/**
 * A push from the server about an order: [id] is the order's uid, [orderId] its display id, [order]
 * the request it offers, if any.
 */
open class Push(
    val id: String? = null,
    val orderId: String? = null,
    val stopId: String? = null,
    val type: Int = 0,
    val order: OrderRequest? = null
) : Pushable {
    override val push: Push
        get() = this
}
