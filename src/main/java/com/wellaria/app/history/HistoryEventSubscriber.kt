/*
 * Subscribes on EventBus to order-related events and calls onOrdersChanged for each one without
 * reading the event. Every subscription is sticky, so the last event of each type posted before
 * registration is delivered when the subscriber registers. No thread mode is given, so EventBus
 * uses its default and the callback runs on whichever thread posted the event.
 */
package com.wellaria.app.history

import com.wellaria.base.event.data.PODDispatchedEvent
import com.wellaria.base.event.push.OrderAssignedPush
import com.wellaria.base.event.push.OrderCancelledByLLMPush
import com.wellaria.base.event.push.OrderCompletePush
import com.wellaria.base.event.push.OrderPickedUpPush
import com.wellaria.base.event.push.OrderPickupPush
import com.wellaria.base.event.push.OrderRejectedByDriverPush
import com.wellaria.base.event.push.OrderTimeoutPush
import com.wellaria.base.event.push.OrderUpdatedByUserForDriverPush
import com.wellaria.base.event.push.OrderUpdatedPush
import org.greenrobot.eventbus.Subscribe

/** Keeps the driver's records current: an order push asks [onOrdersChanged] to load them again. */
class HistoryEventSubscriber(private val onOrdersChanged: () -> Unit) {

    /**
     * PODDispatchedEvent is a data event rather than a push, but it triggers the same reload.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: PODDispatchedEvent) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderAssignedPush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderUpdatedPush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderCompletePush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderPickupPush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderPickedUpPush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderTimeoutPush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderRejectedByDriverPush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderCancelledByLLMPush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderUpdatedByUserForDriverPush) = onOrdersChanged()
}
