package com.wellaria.base.event.system

import android.location.Location

/** The device's latest [location]. */
class LocationChangeEvent(val location: Location)
