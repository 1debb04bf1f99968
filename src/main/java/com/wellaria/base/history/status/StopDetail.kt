/*
 * Maps a route stop's status code to the string resource of its badge.
 */
package com.wellaria.base.history.status

import com.wellaria.app.R
import javax.inject.Inject

/** The text of a route stop's status badge. */
class StopDetail @Inject constructor() {

    /**
     * Matching is exact and case-sensitive. Two failure codes share one text, and so do two return
     * codes; any other code, including an empty one, reads as returning.
     */
    fun getTextResource(status: String) = when (status) {
        "ON_THE_WAY" -> R.string.stop_status_on_the_way
        "ARRIVED" -> R.string.stop_status_arrived
        "PICKED_UP" -> R.string.stop_status_picked_up
        "DELIVERED" -> R.string.stop_status_delivered
        "FAILED", "RETURN_FAILED" -> R.string.stop_status_failed
        "RETURNED", "RETURNED_WAREHOUSE" -> R.string.stop_status_returned
        else -> R.string.stop_status_returning
    }
}
