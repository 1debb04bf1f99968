/*
 * Turns order-related bus events into one callback that carries the uid of the changed order, so a
 * screen can reload just that order. Every handler runs on the main thread, so the callback may
 * touch views. The seven handlers other than the connectivity one are sticky. On registering, each
 * gets the last such event already posted, so a change that came while the subscriber was
 * unregistered still reaches the callback. Sticky events stay on the bus until removed, so
 * registering again can repeat the callback.
 */
package com.wellaria.app.history.poa

import com.wellaria.base.event.data.PODDispatchedEvent
import com.wellaria.base.event.push.OrderCancelledByLLMPush
import com.wellaria.base.event.push.OrderCancelledByUserPush
import com.wellaria.base.event.push.OrderRejectedByLLMPush
import com.wellaria.base.event.push.OrderUpdatedByUserForDriverPush
import com.wellaria.base.event.push.OrderUpdatedPush
import com.wellaria.base.event.push.VendorCancelledPush
import com.wellaria.base.event.system.ConnectivityChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tells [onOrderChanged] the uid of an order that has changed (a push, or its proof of delivery
 * sent); back online, null: any order may have.
 */
class OrderUpdateSubscriber(private val onOrderChanged: (String?) -> Unit) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectivityChangeEvent) {
        // Only getting the network back counts, and it passes null as the uid. Losing the network
        // calls nothing.
        if (event.isNetworkConnected) onOrderChanged(null)
    }

    /**
     * Keyed by the event's orderId field, whereas the push handlers below pass the push's id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: PODDispatchedEvent) = onOrderChanged(event.orderId)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderUpdatedPush) = onOrderChanged(push.id)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: VendorCancelledPush) = onOrderChanged(push.id)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCancelledByLLMPush) = onOrderChanged(push.id)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCancelledByUserPush) = onOrderChanged(push.id)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderRejectedByLLMPush) = onOrderChanged(push.id)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderUpdatedByUserForDriverPush) = onOrderChanged(push.id)
}
