package com.wellaria.base.order

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * A van order's request, with the pickup position and the subsidy offered on it, and, once its
 * detail is loaded, its service, payment, price, remarks and estimated minutes; its [status]
 * (OPEN, ASSIGNED, PICKED_UP, COMPLETED, CANCELLED, EXPIRED) and whether it needs proof of arrival
 * ([poa]); the client, and the driver's ratings of the client ([clientRating]) and of the
 * order's experience ([driverRating]); once a cash order is completed, the payment link that the
 * customer may scan instead of paying cash ([qrCode]).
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
    status: String = "",
    val poa: Boolean = false,
    val clientName: String? = null,
    val clientPhone: String? = null,
    val clientRating: Rating? = null,
    val driverRating: Rating? = null,
    val qrCode: String? = null
) : OrderRequest(id, orderId, timeOfPush, isFavorite, status = status) {
    val commentByDriver: String?
        get() = driverRating?.comments

    /** A rating the driver gave, 1 to 5, with its comment. */
    class Rating(val rating: Float = 0f, val comment: String? = null, val comments: String? = null) : Serializable
}
