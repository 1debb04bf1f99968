package com.wellaria.base.event.system

/** Posted when the device clock has been synced with the time server. */
class NTPSyncEvent
