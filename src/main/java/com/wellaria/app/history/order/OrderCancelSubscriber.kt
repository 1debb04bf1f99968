/*
 * Funnels five EventBus push types into a single callback; the receiver tells them apart by the
 * Push subclass it is handed, since every handler passes the push on unchanged.
 */
package com.wellaria.app.history.order

import com.wellaria.base.event.push.OrderCancelledByLLMPush
import com.wellaria.base.event.push.OrderCancelledByUserPush
import com.wellaria.base.event.push.OrderRejectedByLLMPush
import com.wellaria.base.event.push.OrderUpdatedPush
import com.wellaria.base.event.push.PurchaseConfirmedPush
import com.wellaria.base.push.type.Push
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** While the driver cancels an order, tells [onOrderChanged] that it has moved on or ended elsewhere. */
class OrderCancelSubscriber(private val onOrderChanged: (Push) -> Unit) {

    /**
     * Sticky, so a matching push posted before this object registers is delivered as soon as it
     * registers; ThreadMode.MAIN lets the callback touch views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: PurchaseConfirmedPush) = onOrderChanged(push)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderUpdatedPush) = onOrderChanged(push)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCancelledByUserPush) = onOrderChanged(push)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCancelledByLLMPush) = onOrderChanged(push)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderRejectedByLLMPush) = onOrderChanged(push)
}
