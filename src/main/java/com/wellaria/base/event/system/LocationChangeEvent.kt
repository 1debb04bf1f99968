package com.wellaria.base.event.system

import android.location.Location

/** The device's newest position (posted sticky). */
class LocationChangeEvent(val location: Location)
