package com.wellaria.base.ntp

/**
 * The time the app goes by: the device clock moved by the offset to the server's clock. No time
 * server is reachable here, so [init] starts from no offset.
 */
class NTPHelper {
    private var offset = 0L

    fun init() {
        offset = 0L
    }

    fun getCurrentAdjustedTime(): Long = System.currentTimeMillis() + offset
}
