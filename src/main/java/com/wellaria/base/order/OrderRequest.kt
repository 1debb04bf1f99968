package com.wellaria.base.order

import java.io.Serializable

/**
 * A pickup request offered to the driver. [id] is the order's uid, [orderId] its display id; two
 * requests with the same [id] are the same request.
 */
open class OrderRequest(
    val id: String = "",
    val orderId: String = "",
    var timeOfPush: Long = 0L,
    val isFavorite: Boolean = false
) : Serializable {
    override fun equals(other: Any?) = other is OrderRequest && other.id == id

    override fun hashCode() = id.hashCode()
}
