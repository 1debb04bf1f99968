package com.wellaria.data.order

/** The status a driver can give an order. */
class OrderStatus {
    enum class Type { REJECTED }
}
