package com.wellaria.arch.push

import com.wellaria.base.event.push.*
import com.wellaria.base.order.OrderRequest
import com.wellaria.base.push.type.Push
import javax.inject.Inject

/**
 * Turns a push's action (its "type" in the server's message, the event's name) and fields into the
 * app's push event, and back.
 */
class NotificationHelper @Inject constructor() {

    /** The event of [action] with the fields of [push]; null for an action the app doesn't know. */
    fun buildPush(action: String, push: Push): AbstractPush? = EVENTS[action]?.invoke(push)

    /** The action of an important push, one kept until the driver has seen it; null for any other. */
    fun getPushAction(push: AbstractPush): String? =
        push.javaClass.simpleName.removeSuffix("Push").takeIf { it in IMPORTANT }

    /** A push as the server's message [data] gives it: its type, order, stop and, for a notification, title and message. */
    fun buildPush(data: Map<String, String>, order: OrderRequest?): AbstractPush? {
        val type = data["type"] ?: return null
        if (type == "Notification") {
            return NotificationPush(data["id"], data["orderId"], data["stopId"],
                notification = NotificationPush.Notification(data["title"], data["message"]))
        }
        return buildPush(type, Push(data["id"], data["orderId"], data["stopId"], order = order))
    }

    companion object {
        private val IMPORTANT = setOf("OrderAssigned", "OrderCancelledByUser", "OrderCancelledByLLM",
            "OrderRejectedByLLM", "OrderUpdatedByUserForDriver", "OrderConfirmed", "OrderComplete")

        /** The pushes that carry no more than the order's ids, by action. */
        private val ORDER_PUSHES: Map<String, (String?, String?, Int) -> Push> = mapOf(
            "OrderAssigned" to ::OrderAssignedPush, "OrderUpdated" to ::OrderUpdatedPush,
            "OrderUpdatedByUserForDriver" to ::OrderUpdatedByUserForDriverPush,
            "OrderCancelledByUser" to ::OrderCancelledByUserPush, "OrderCancelledByLLM" to ::OrderCancelledByLLMPush,
            "OrderRejectedByLLM" to ::OrderRejectedByLLMPush, "OrderRejectedByDriver" to ::OrderRejectedByDriverPush,
            "OrderRevokeByUser" to ::OrderRevokeByUserPush, "OrderRevokeByTimeout" to ::OrderRevokeByTimeoutPush,
            "OrderPickupByOtherDriver" to ::OrderPickupByOtherDriverPush, "OrderPickup" to ::OrderPickupPush,
            "OrderPickedUp" to ::OrderPickedUpPush, "OrderTimeout" to ::OrderTimeoutPush,
            "OrderPaymentUpdated" to ::OrderPaymentUpdatedPush,
            "PurchaseConfirmed" to ::PurchaseConfirmedPush, "PurchaseRejected" to ::PurchaseRejectedPush,
            "VendorCancelled" to ::VendorCancelledPush
        )

        private val EVENTS: Map<String, (Push) -> Push> = ORDER_PUSHES.mapValues { (_, event) -> { p: Push -> event(p.id, p.orderId, p.type) } } +
            mapOf("NewOrder" to { p: Push -> NewOrderPush(p.id, p.orderId, p.type, p.order) },
                "OrderConfirmed" to { p: Push -> OrderConfirmedPush(p.id, p.orderId, p.stopId, p.type) },
                "OrderComplete" to { p: Push -> OrderCompletePush(p.id, p.orderId, p.type) })
    }
}
