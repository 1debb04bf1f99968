package com.wellaria.arch.provider.routes

import com.wellaria.base.location.AddressProvider
import com.wellaria.base.location.LatLngProvider
import com.wellaria.base.order.LocationDetail
import com.wellaria.base.repository.AddressConversion

/** The stops of order [orderId] as a route shows them, one holder a row. */
class RouteUIBuilder<T>(val orderId: String, val holders: List<DriverRouteHolder<T>>)
        where T : AddressProvider, T : LatLngProvider

/** One stop's row of a route. */
class DriverRouteHolder<T>(val location: T) where T : AddressProvider, T : LatLngProvider

/** Keeps the stops that have an address line. */
object AddressFilter : (DriverRouteHolder<*>) -> Boolean {
    override fun invoke(holder: DriverRouteHolder<*>) = (holder.location as AddressProvider).address.isNotEmpty()
}

/** A stop's address as the server takes it. */
object AddressMapper : (DriverRouteHolder<*>) -> AddressConversion {
    override fun invoke(holder: DriverRouteHolder<*>): AddressConversion {
        val stop = holder.location as LocationDetail
        return AddressConversion(stop.id, stop.address, stop.lat, stop.lng, stop.conversion)
    }
}
