/*
 * Counts the addresses reported for a route's holders. Once every holder in the builder has
 * reported a non-empty address, and at least one conversion of kind 1 or 2 has been seen, it sends
 * the converted addresses for the order through the address API. Both counters only ever grow, so
 * the upload check is repeated after each reported address.
 */
package com.wellaria.arch.provider.routes

import com.wellaria.base.api.ApiCallback
import com.wellaria.base.location.AddressProvider
import com.wellaria.base.location.LatLngProvider
import com.wellaria.base.repository.AddressApi
import dagger.Lazy

class RouteConversionReporter<T>(
    private val builder: RouteUIBuilder<T>,
    private val addressApi: Lazy<AddressApi>
) where T : AddressProvider, T : LatLngProvider {

    private var addressCount: Int = 0
    private var addressConversionCount: Int = 0

    /**
     * Null or empty addresses are ignored and do not count toward the total.
     */
    fun reportAddressConversion(holder: DriverRouteHolder<T>, address: String?) {
        if (address != null && address.isNotEmpty()) {
            addressCount++
            countAddressConversion(holder)
            updateAddressConversions()
        }
    }

    private fun countAddressConversion(holder: DriverRouteHolder<T>) {
        // Only conversion values 1 and 2 are counted; any other value is skipped.
        when (holder.location.conversion) {
            1,
            2 ->
                addressConversionCount++
        }
    }

    private fun updateAddressConversions() {
        // For example, with 3 holders the upload happens on the third reported address. A fourth
        // report, even a repeat for the same holder, makes addressCount 4, so it no longer matches
        // and no upload follows.
        if (addressConversionCount > 0 && builder.holders.size == addressCount) {
            val conversions = builder.holders
                .asSequence()
                .filter(AddressFilter)
                .map(AddressMapper)
                .toList()
            // Only update when no entry was filtered out
            if (conversions.size == builder.holders.size) {
                addressApi.get()
                    .updateAddress(builder.orderId, conversions)
                    .enqueue(ApiCallback())
            }
        }
    }
}
