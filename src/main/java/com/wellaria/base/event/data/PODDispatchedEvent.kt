package com.wellaria.base.event.data

/** Posted when the proof of delivery of order [orderId] has been sent. */
class PODDispatchedEvent(val orderId: String?)
