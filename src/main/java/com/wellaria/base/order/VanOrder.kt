package com.wellaria.base.order

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * A van order's request, with the pickup position and the subsidy offered on it, and, once its
 * detail is loaded, its service, payment, price, remarks and estimated minutes; its [status]
 * (OPEN, ASSIGNED, PICKED_UP, COMPLETED, CANCELLED, EXPIRED) and whether it needs proof of arrival
 * ([poa]).
 */
class VanOrder(
    id: String = "",
    orderId: String = "",
    timeOfPush: Long = 0L,
    isFavorite: Boolean = false,
    @Transient var latlng: LatLng? = null,
    var subsidy: Double? = null,
    val serviceType: String = "",
    val paymentMethod: String = "",
    val price: Double = 0.0,
    val remarks: String? = null,
    val timeEstimate: Int? = null,
    val status: String = "",
    val poa: Boolean = false
) : OrderRequest(id, orderId, timeOfPush, isFavorite)

/** A stop of an order: where a driver picks up (PICKUP) or drops (DROP) parcels; on a route, how far it got. */
class Stop(
    val id: String = "",
    val type: String = "",
    val address: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val status: String? = null
) : Serializable {
    val latLng get() = LatLng(lat, lng)
}
