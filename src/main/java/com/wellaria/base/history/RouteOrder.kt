package com.wellaria.base.history

import com.wellaria.base.order.LocationDetail

/** A partner's route order: its stops, service, price and how it is paid, remarks and tags. */
class RouteOrder(
    val id: String = "",
    val orderId: String = "",
    val serviceType: String = "",
    val paymentMethod: String = "",
    val price: Double = 0.0,
    val remarks: String? = null,
    val tags: List<String> = emptyList(),
    val orderTime: Long = 0L,
    val stops: List<LocationDetail> = emptyList()
)
