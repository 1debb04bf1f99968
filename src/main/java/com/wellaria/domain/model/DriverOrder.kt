package com.wellaria.domain.model

import com.wellaria.app.request.enums.DeliveryStopType

/** An order as GET orders/{uid} returns it: what it pays and the stops it makes, in order. */
data class DriverOrder(
    val serviceType: String,
    val paymentMethod: String,
    val price: Double,
    val remarks: String?,
    val stops: List<Stop>
) {
    data class Stop(val id: String, val type: DeliveryStopType, val address: String, val parcels: List<Parcel>)

    /** [status] says what the parcel is ready for, e.g. READY_FOR_PICKUP or PICK_UP_DONE. */
    data class Parcel(val id: Int, val number: String, val status: String?)
}
