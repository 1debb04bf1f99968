/*
 * Loads a pickup order, fills an OrderRequestDetailView with it, and picks the order up for the
 * driver once the view confirms. with reads the ids and loads at once, and refresh can be called
 * again to reload. Calls run on the io scheduler, answer on the android scheduler, and join the
 * disposables cleared on detach. Pushes whose id matches uid end the request, whether another
 * driver took it or it was revoked.
 */
package com.wellaria.app.request.presenter

import android.content.Context
import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.app.request.order.view.OrderRequestDetailView
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.arch.provider.PriceBreakdownRenderer
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.event.push.OrderPickupByOtherDriverPush
import com.wellaria.base.event.push.OrderRevokeByTimeoutPush
import com.wellaria.base.event.push.OrderRevokeByUserPush
import com.wellaria.base.order.VanOrder
import com.wellaria.core.BundleBuilder
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Drives a pickup request's detail: loads the order from the server, picks it up for the driver
 * (confirmed by the view), and closes the request when a push says it is gone.
 */
class PickUpPresenter(
    private val context: Context,
    api: KrakenApi,
    auth: IAuthProvider,
    private val priceRenderer: PriceBreakdownRenderer,
    bus: EventBus,
    ioScheduler: Scheduler,
    androidScheduler: Scheduler
) : RequestPresenter<OrderRequestDetailView>(api, auth, bus, ioScheduler, androidScheduler) {

    /** Takes the request (key_order) or its order id (key_order_id) and loads it. */
    fun with(bundle: Bundle?) {
        // The ids must be in place before the load, because refresh sends uid.
        readIds(bundle)
        refresh()
    }

    /**
     * Uses orderId: the bundle's id until a load succeeds, and the server's id after that.
     */
    fun getConfirmationMessage(): String = context.getString(R.string.request_pickup_confirmation_message, orderId)

    fun refresh() {
        view.showProgress()
        disposables += api.getOrder(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({ show(it) }, {
                // Loading an order that another driver already took shows the pickup-failed state
                // instead of a load error.
                if (ErrorProvider.hasErrorCode(it, ORDER_TAKEN)) view.showPickUpFailed(true) else view.showLoadFailed(it)
            })
    }

    private fun show(order: VanOrder) {
        orderId = order.orderId
        view.hideProgress()
        view.setHashId(order.orderId)
        view.setOrderTime(order.orderTime)
        view.setServiceType(order.serviceType)
        view.setRoutes(order)
        view.setPriceDetails(order)
        val total = priceRenderer.formatPrice(order.price)
        view.setTotal(total)
        // An exact, case-sensitive match on CASH; any other method goes to setCreditTotal, with
        // that method passed as orderType.
        if (order.paymentMethod == "CASH") view.setCashTotal(total) else view.setCreditTotal(total, order.paymentMethod)
        // The view always gets an empty add-on list here; no add-ons are read from the order.
        view.setRemarks(order.remarks, emptyList())
    }

    fun pickUp() {
        // A blocking dialog, separate from the load progress, that is hidden first on both the
        // success and the error path.
        view.showProgressDialog()
        disposables += api.pickUp(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({
                view.hideProgressDialog()
                view.showPickUpSuccess()
            }, {
                view.hideProgressDialog()
                // Checked top-down; an error that matches no code goes to the generic showError.
                when {
                    ErrorProvider.hasErrorCode(it, ORDER_TAKEN) -> view.showPickUpFailed(true)
                    ErrorProvider.hasErrorCode(it, "ERROR_OFF_DUTY") -> view.showOffDutyError(it)
                    else -> view.showError(it)
                }
            })
    }

    /** Opens the order, now the driver's, on top of the records tab. */
    fun proceed() = view.openOrderDetail(BundleBuilder().putString("key_order_id", orderId)
        .putString("key_order_uid", uid).build())

    /**
     * Not sticky, and with the default thread mode, so it runs on the posting thread; a push
     * posted while the presenter is not registered is missed.
     */
    @Subscribe
    fun onEvent(push: OrderPickupByOtherDriverPush) {
        if (push.id == uid) view.showPickUpFailed(true)
    }

    @Subscribe
    fun onEvent(push: OrderRevokeByUserPush) {
        // A revoke by the user and a revoke by timeout both lead to the same cancelled state.
        if (push.id == uid) view.showCancelledByUser()
    }

    @Subscribe
    fun onEvent(push: OrderRevokeByTimeoutPush) {
        if (push.id == uid) view.showCancelledByUser()
    }

}
