package com.wellaria.app.history

import com.wellaria.base.event.push.OrderAssignedPush
import com.wellaria.base.event.push.OrderCancelledByLLMPush
import org.greenrobot.eventbus.Subscribe

/** Keeps the driver's records current: an order push asks [onOrdersChanged] to load them again. */
class HistoryEventSubscriber(private val onOrdersChanged: () -> Unit) {

    @Subscribe(sticky = true)
    fun onEvent(event: OrderAssignedPush) = onOrdersChanged()

    @Subscribe(sticky = true)
    fun onEvent(event: OrderCancelledByLLMPush) = onOrdersChanged()
}
