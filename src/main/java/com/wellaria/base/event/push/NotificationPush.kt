package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push that carries a notification to show. */
class NotificationPush(
    id: String? = null,
    orderId: String? = null,
    stopId: String? = null,
    type: Int = 0,
    val notification: Notification? = null
) : Push(id, orderId, stopId, type) {
    class Notification(val title: String? = null, val message: String? = null)
}
