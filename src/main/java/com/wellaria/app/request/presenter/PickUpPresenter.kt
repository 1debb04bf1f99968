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
import com.wellaria.base.order.OrderRequest
import com.wellaria.base.order.VanOrder
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.core.BundleBuilder
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Drives a pickup request's detail: loads the order from the server, picks it up for the driver
 * (confirmed by the view), and closes the request when a push says it is gone.
 */
class PickUpPresenter(
    private val context: Context,
    private val api: KrakenApi,
    private val auth: IAuthProvider,
    private val priceRenderer: PriceBreakdownRenderer,
    private val bus: EventBus,
    private val ioScheduler: Scheduler,
    private val androidScheduler: Scheduler
) : AbstractPresenter<OrderRequestDetailView, Unit>(Unit) {

    private val disposables = CompositeDisposable()
    private var uid = ""
    private var orderId = ""
    private var order: VanOrder? = null

    /** Takes the request (key_order) or its order id (key_order_id) and loads it. */
    fun with(bundle: Bundle?) {
        val request = bundle?.getSerializable("key_order") as? OrderRequest
        orderId = request?.orderId ?: bundle?.getString("key_order_id").orEmpty()
        uid = request?.id ?: bundle?.getString("key_order_uid").orEmpty()
        refresh()
    }

    fun getOrderId() = orderId

    fun getConfirmationMessage(): String = context.getString(R.string.request_pickup_confirmation_message, orderId)

    fun refresh() {
        view.showProgress()
        disposables += api.getOrder(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({ show(it) }, {
                if (ErrorProvider.hasErrorCode(it, ORDER_TAKEN)) view.showPickUpFailed(true) else view.showLoadFailed(it)
            })
    }

    private fun show(order: VanOrder) {
        this.order = order
        view.hideProgress()
        view.setHashId(order.orderId)
        view.setOrderTime(order.orderTime)
        view.setServiceType(order.serviceType)
        view.setRoutes(order)
        view.setPriceDetails(order)
        val total = priceRenderer.formatPrice(order.price)
        view.setTotal(total)
        if (order.paymentMethod == "CASH") view.setCashTotal(total) else view.setCreditTotal(total, order.paymentMethod)
        view.setRemarks(order.remarks, emptyList())
    }

    fun pickUp() {
        view.showProgressDialog()
        disposables += api.pickUp(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({
                view.hideProgressDialog()
                view.showPickUpSuccess()
            }, {
                view.hideProgressDialog()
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

    fun resume() {
        if (!bus.isRegistered(this)) bus.register(this)
    }

    fun pause() = bus.unregister(this)

    override fun detach() {
        disposables.clear()
        super.detach()
    }

    @Subscribe
    fun onEvent(push: OrderPickupByOtherDriverPush) {
        if (push.id == uid) view.showPickUpFailed(true)
    }

    @Subscribe
    fun onEvent(push: OrderRevokeByUserPush) {
        if (push.id == uid) view.showCancelledByUser()
    }

    @Subscribe
    fun onEvent(push: OrderRevokeByTimeoutPush) {
        if (push.id == uid) view.showCancelledByUser()
    }

    private fun bearer() = "Bearer ${auth.token}"

    companion object {
        private const val ORDER_TAKEN = "ORDER_TAKEN"
    }
}
