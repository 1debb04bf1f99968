package com.wellaria.base.local

import com.wellaria.base.cache.Cache
import javax.inject.Inject

/** The numbers the driver calls: customer service's, from the server's lookups. */
class ContactProvider @Inject constructor(private val cache: Cache) {

    val supportNumber: String?
        get() = cache.lookup?.supportNumber
}
