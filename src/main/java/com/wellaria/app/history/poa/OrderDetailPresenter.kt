package com.wellaria.app.history.poa

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.wellaria.app.history.order.view.OrderDetailView
import com.wellaria.app.request.presenter.RequestPresenter
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.event.push.OrderUpdatedPush
import com.wellaria.base.order.VanOrder
import com.wellaria.core.BundleBuilder
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Drives the driver's van order (key_order_uid, key_order_id) against the server: loads it, and
 * moves it on: picked up (without proof of arrival, once the client was called; with it, from the
 * signature taken on arrival at the pickup), completed, or cancelled. An order-updated push reloads it.
 */
class OrderDetailPresenter(
    api: KrakenApi,
    auth: IAuthProvider,
    bus: EventBus,
    ioScheduler: Scheduler,
    androidScheduler: Scheduler
) : RequestPresenter<OrderDetailView>(api, auth, bus, ioScheduler, androidScheduler) {

    var order: VanOrder? = null
        private set
    private var calledClient = false

    fun with(bundle: Bundle?) {
        readIds(bundle)
        fetchOrder(true)
    }

    fun fetchOrder(showProgress: Boolean) {
        if (showProgress) view.showProgress()
        disposables += api.getOrder(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({ show(it) }, { view.onLoadError(it) })
    }

    fun reloadOrder() = fetchOrder(false)

    private fun show(order: VanOrder) {
        this.order = order
        orderId = order.orderId
        calledClient = order.poa
        view.hideProgress()
        view.setOrderTitle(order.orderId)
        view.showOrderDetails(order)
        view.updateOrderStatus(STATUSES[order.status] ?: "assigning", order.poa)
        view.setCallSwitchChecked(order.poa)
    }

    fun isOrderActive() = order?.status == "ASSIGNED" || order?.status == "PICKED_UP"

    fun toggleCalledClient() {
        calledClient = !calledClient
    }

    fun pickUpOrder() = update(api.updateOrderStatus(bearer(), uid, "PICKED_UP"), view::onUpdateError)

    fun completeOrder() = update(api.updateOrderStatus(bearer(), uid, "COMPLETED"), view::onUpdateError)

    fun cancelOrder() = update(api.cancelOrder(bearer(), uid), view::onCancelError)

    private fun update(call: Single<VanOrder>, onError: (Throwable) -> Unit) {
        view.showLoadingDialog()
        disposables += call.subscribeOn(ioScheduler).observeOn(androidScheduler).subscribe({
            view.hideLoadingDialog()
            show(it)
        }, {
            view.hideLoadingDialog()
            onError(it)
        })
    }

    /** Arrival at the pickup is proven by the sender's signature (CollectSignatureActivity). */
    fun requestArrivedAtPickup() = view.openCollectSignature(
        BundleBuilder().putString("key_order_id", orderId).putString("key_order_uid", uid)
            .putString("key_recipient_address", order?.locations?.firstOrNull { it.type == "PICKUP" }?.address)
            .build(), REQ_SIGNATURE)

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_SIGNATURE && resultCode == Activity.RESULT_OK) pickUpOrder()
    }

    @Subscribe
    fun onEvent(push: OrderUpdatedPush) {
        if (push.id == uid) reloadOrder()
    }

    companion object {
        const val REQ_SIGNATURE = 1002

        /** The server's statuses as the screen names them. */
        private val STATUSES = mapOf(
            "OPEN" to "assigning", "ASSIGNED" to "in_process", "PICKED_UP" to "picked_up",
            "COMPLETED" to "completed", "CANCELLED" to "cancelled", "EXPIRED" to "rejected"
        )
    }
}
