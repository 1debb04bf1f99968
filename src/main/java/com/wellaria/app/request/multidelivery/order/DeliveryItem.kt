package com.wellaria.app.request.multidelivery.order

import java.io.Serializable

/** A parcel in the parcel list; [status] says what it is ready for (e.g. READY_FOR_PICKUP). */
data class DeliveryItem(val id: Int, val number: String, val status: String, val isSelected: Boolean = false) : Serializable
