/*
 * Loads a partner's route order, pushes its fields to a ScreenView, and then takes the order for
 * the driver when asked. The ids come from the launch bundle through readIds. Each server call
 * runs on the io scheduler, answers on the android scheduler, and joins the shared disposables
 * that are cleared on detach. Pushes that carry the same uid end the request: taken by another
 * driver, revoked by the user, or timed out. with must run before takeOrder and
 * onPickupSuccessConfirmed, since both use the uid and orderId it sets.
 */
package com.wellaria.app.request.presenter

import android.os.Bundle
import com.wellaria.app.request.delivery.view.ScreenView
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.arch.provider.PriceBreakdownRenderer
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.event.push.OrderPickupByOtherDriverPush
import com.wellaria.base.event.push.OrderRevokeByTimeoutPush
import com.wellaria.base.event.push.OrderRevokeByUserPush
import com.wellaria.base.history.RouteOrder
import com.wellaria.core.BundleBuilder
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Drives a partner's delivery request: loads the route order, takes it for the driver (confirmed
 * by the view), and closes the request when a push says it is gone or expired.
 */
class DeliveryRequestPresenter(
    api: KrakenApi,
    auth: IAuthProvider,
    private val priceRenderer: PriceBreakdownRenderer,
    bus: EventBus,
    ioScheduler: Scheduler,
    androidScheduler: Scheduler
) : RequestPresenter<ScreenView>(api, auth, bus, ioScheduler, androidScheduler) {

    /**
     * Null until a load succeeds, so getOrder returns null before then or after a failed load.
     */
    private var order: RouteOrder? = null

    /** Takes the request (key_order) or its ids (key_order_uid, key_order_id) and loads it. */
    fun with(bundle: Bundle?) {
        // Sets uid and orderId; uid stays empty when the bundle has neither key_order nor
        // key_order_uid.
        readIds(bundle)
        view.showLoading()
        disposables += api.getRouteOrder(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({ show(it) }, {
                view.dismissLoading()
                // An expired request gets its own screen; any other failure shows the generic
                // failure dialog.
                if (ErrorProvider.hasErrorCode(it, ORDER_EXPIRED)) view.showRequestExpired() else view.showFailureDialog(it)
            })
    }

    fun getOrder() = order

    private fun show(order: RouteOrder) {
        this.order = order
        // Replaces the id read from the bundle with the server's, and onPickupSuccessConfirmed
        // later sends this one.
        orderId = order.orderId
        view.hideProgress()
        view.setTitleWithHashId(order.orderId)
        view.showService(order.serviceType)
        view.showDateTime(order.orderTime)
        view.showRoutes(order)
        view.showPaymentDetails(order)
        view.showTotal(priceRenderer.formatPrice(order.price))
        view.showRemarksWithTags(order.remarks, order.tags)
    }

    fun takeOrder() {
        view.showProgress()
        disposables += api.pickUp(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({
                view.dismissLoading()
                view.showPickupSuccess()
            }, {
                view.dismissLoading()
                // Checked top-down, so an error that carries several codes takes the first branch
                // that matches.
                when {
                    // Reported the same way as the push saying another driver took the request.
                    ErrorProvider.hasErrorCode(it, ORDER_TAKEN) -> view.onTakeOrderResult(false)
                    ErrorProvider.hasErrorCode(it, ORDER_EXPIRED) -> view.showRequestExpired()
                    ErrorProvider.hasErrorCode(it, "ERROR_OFF_DUTY") -> view.handlePickupError(it)
                    else -> view.showError(it)
                }
            })
    }

    /** Opens the route, now the driver's, on top of the records tab. */
    fun onPickupSuccessConfirmed() = view.navigateToDeliveryDetail(
        BundleBuilder().putString("key_order_id", orderId).putString("key_order_uid", uid).build())

    /**
     * Sticky: registering also delivers the last push of this type already posted, so a push that
     * arrived while the screen was paused still ends the request if its id matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(push: OrderPickupByOtherDriverPush) {
        // Compared with uid, not with the display orderId.
        if (push.id == uid) view.onTakeOrderResult(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(push: OrderRevokeByUserPush) {
        if (push.id == uid) view.showRevokedDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(push: OrderRevokeByTimeoutPush) {
        if (push.id == uid) view.showRequestExpired()
    }

}
