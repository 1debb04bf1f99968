package com.wellaria.base.event.session

/** Posted when the server no longer accepts the driver's session. */
class SessionExpiredEvent
