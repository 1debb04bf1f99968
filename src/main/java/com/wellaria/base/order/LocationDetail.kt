package com.wellaria.base.order

import java.io.Serializable

/** A stop of an order: where a driver picks up (PICKUP) or drops (DROP) parcels. */
class LocationDetail(
    val id: String = "",
    val type: String = "",
    val address: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0
) : Serializable
