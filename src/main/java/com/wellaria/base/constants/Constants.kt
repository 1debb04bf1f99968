package com.wellaria.base.constants

/** Timings the screens share. */
object Constants {
    /** How long the order-complete feedback shows before the rating prompt follows (ms). */
    const val ORDER_COMPLETE_NOTIFICATION_TIME = 5000L
}
