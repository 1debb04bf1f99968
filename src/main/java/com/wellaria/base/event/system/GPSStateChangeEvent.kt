/*
 * Event that carries whether GPS location is now switched on.
 */
package com.wellaria.base.event.system

class GPSStateChangeEvent(val isEnabled: Boolean)
