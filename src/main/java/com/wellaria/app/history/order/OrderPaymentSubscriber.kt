package com.wellaria.app.history.order

import com.wellaria.base.event.push.OrderPaymentUpdatedPush
import com.wellaria.base.push.type.Push
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Tells [onPaymentUpdated] when the payment of an order has changed. */
class OrderPaymentSubscriber(private val onPaymentUpdated: (Push) -> Unit) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderPaymentUpdatedPush) = onPaymentUpdated(push)
}
