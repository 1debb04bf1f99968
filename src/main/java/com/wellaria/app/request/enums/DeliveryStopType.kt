/*
 * The two kinds of stop on a delivery route: where parcels are collected and where they are left.
 */
package com.wellaria.app.request.enums

enum class DeliveryStopType {
    PICKUP, DROP
}
