package com.wellaria.base

object OrderUtils {
    /** The order id as drivers read it: "#" and the id. */
    @JvmStatic
    fun getFormattedOrderId(orderId: String?): String = "#" + orderId.orEmpty()
}
