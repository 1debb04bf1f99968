package com.wellaria.base.order

import com.google.android.gms.maps.model.LatLng
import com.wellaria.base.location.AddressProvider
import com.wellaria.base.location.LatLngProvider
import java.io.Serializable

/** A stop of an order: where a driver picks up (PICKUP) or drops (DROP) parcels; on a route, how far it got. */
class LocationDetail(
    val id: String = "",
    val type: String = "",
    override val address: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val status: String? = null,
    override val conversion: Int = 0
) : Serializable, AddressProvider, LatLngProvider {
    override val latLng get() = LatLng(lat, lng)
}
