package com.wellaria.cache.sharedpreferences.serviceoption

/** The service options kept on the device, by key. */
interface ServiceOptionCache {

    fun get(key: String): CachedServiceOption?

    /** Stores [option], replacing any option with the same key. */
    fun put(option: CachedServiceOption)

    fun clear()
}
