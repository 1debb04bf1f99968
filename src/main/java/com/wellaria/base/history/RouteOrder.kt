package com.wellaria.base.history

import com.wellaria.base.order.LocationDetail

/**
 * A partner's route order: its stops, service, price and how it is paid, remarks and tags; its
 * status, its requester, and for a purchase order the price of the goods the driver buys.
 */
class RouteOrder(
    val id: String = "",
    val orderId: String = "",
    val serviceType: String = "",
    val paymentMethod: String = "",
    val price: Double = 0.0,
    val remarks: String? = null,
    val tags: List<String> = emptyList(),
    val orderTime: Long = 0L,
    val stops: List<LocationDetail> = emptyList(),
    val status: String = "",
    val requesterName: String? = null,
    val requesterPhone: String? = null,
    val purchase: Boolean = false,
    val purchaseAmount: Double? = null
) {
    val displayId get() = orderId

    /** What the requester pays: the delivery and the goods bought. */
    val totalPrice get() = price + (purchaseAmount ?: 0.0)
}
