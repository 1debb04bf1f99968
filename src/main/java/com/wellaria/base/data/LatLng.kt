package com.wellaria.base.data

/** A position on the map. */
data class LatLng(val latitude: Double, val longitude: Double)
