package com.wellaria.base.order

import com.google.android.gms.maps.model.LatLng

/** A van order's request, with the pickup position and the subsidy offered on it. */
class VanOrder(
    id: String = "",
    orderId: String = "",
    timeOfPush: Long = 0L,
    isFavorite: Boolean = false,
    @Transient var latlng: LatLng? = null,
    var subsidy: Double? = null
) : OrderRequest(id, orderId, timeOfPush, isFavorite)
