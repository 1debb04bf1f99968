package com.wellaria.base.event.session

/** The driver went on (status 1) or off duty; [source] is who changed it, if known. */
class AvailabilityEvent(val source: Any?, val status: Int)
