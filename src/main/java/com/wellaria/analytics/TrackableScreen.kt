/*
 * Lets a screen report the name analytics records for it; the name may be null.
 */
package com.wellaria.analytics

interface TrackableScreen {
    fun getScreenName(): String?
}
