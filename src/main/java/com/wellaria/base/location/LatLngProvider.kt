package com.wellaria.base.location

import com.google.android.gms.maps.model.LatLng

/** A place with a position. */
interface LatLngProvider {
    val latLng: LatLng
}
