package com.wellaria.base.location

/** A place with an address line, and how that line was made from its position ([conversion]: 1, 2 converted; 0 as given). */
interface AddressProvider {
    val address: String
    val conversion: Int
}
