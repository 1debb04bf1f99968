package com.wellaria.base.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A pickup request offered to the driver. [id] is the order's uid, [orderId] its display id; two
 * requests with the same [id] are the same request. [district] is the key of the pickup's district,
 * [orderTime] when the pickup is wanted (epoch ms), [type] VAN or ROUTE (a partner's route),
 * [locations] its stops, and [status] how far it got (OPEN, ASSIGNED, PICKED_UP, COMPLETED, ...).
 */
open class OrderRequest @JvmOverloads constructor(
    val id: String = "",
    val orderId: String = "",
    var timeOfPush: Long = 0L,
    val isFavorite: Boolean = false,
    val interest: String? = null,
    val district: String? = null,
    val orderTime: Long = 0L,
    val type: String = "VAN",
    @SerializedName("stops") val locations: List<LocationDetail> = emptyList(),
    val status: String = ""
) : Serializable {
    override fun equals(other: Any?) = other is OrderRequest && other.id == id

    override fun hashCode() = id.hashCode()
}
