package com.wellaria.base.local

import com.wellaria.base.cache.Cache
import javax.inject.Inject

/** How the driver reaches customer service (number, e-mail, Facebook page), from the server's lookups. */
class ContactProvider @Inject constructor(private val cache: Cache) {

    val supportNumber: String?
        get() = cache.lookup?.supportNumber

    /** The app's link that drivers share. */
    val shareLink: String?
        get() = cache.lookup?.shareLink

    val contactEmail: String?
        get() = cache.lookup?.contactEmail

    val facebookLink: String?
        get() = cache.lookup?.facebookLink
}
