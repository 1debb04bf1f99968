/*
 * Shows one stop of a route order, the one named by key_stop_id, on top of the loading and step
 * calls DeliveryPresenter provides. currentStop, which show and every step call rely on, finds the
 * stop by the stored id. getStopDetailsStatus decides whom the screen offers to call. After a step
 * succeeds, the screen finishes and hands back the order's ids and the stop id, instead of
 * redrawing with the returned order as the base class does.
 */
package com.wellaria.app.history.presenter

import android.content.Context
import android.os.Bundle
import com.wellaria.app.history.delivery.view.StopDetailView
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.history.RouteOrder
import com.wellaria.base.local.ContactProvider
import com.wellaria.core.BundleBuilder
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Drives the stop detail (key_stop_id of the route order): its address, status, whom to call, its
 * fees and the step it is at, returns included; a step done hands the result back to the route
 * detail.
 */
class StopDetailPresenter(
    api: KrakenApi,
    auth: IAuthProvider,
    bus: EventBus,
    ioScheduler: Scheduler,
    androidScheduler: Scheduler,
    context: Context,
    errorProvider: ErrorProvider,
    private val contactProvider: ContactProvider
) : DeliveryPresenter<StopDetailView>(api, auth, bus, ioScheduler, androidScheduler, context, errorProvider) {

    private var stopId: String? = null

    override fun with(bundle: Bundle?) {
        // Stored before super.with, because super.with starts the load whose show looks the stop
        // up by this id.
        stopId = bundle?.getString("key_stop_id")
        super.with(bundle)
    }

    override fun currentStop(order: RouteOrder) = order.stops.firstOrNull { it.id == stopId }

    /** Where the stop's goods go: to it, back to the sender, or back to Wellaria's warehouse. */
    fun getStopDetailsStatus() = when (order?.let { currentStop(it) }?.status) {
        "RETURNING", "ARRIVED_RETURN", "RETURNED" -> "RETURN_TO_SENDER"
        "RETURN_FAILED", "RETURNED_WAREHOUSE" -> "RETURN_TO_WELLARIA"
        else -> "DELIVERY_TO_DESTINATION"
    }

    fun logCall(role: String) = Timber.i("Call to %s on order %s", role, orderId)

    override fun show(order: RouteOrder) {
        // If no stop matches the id, nothing is drawn.
        val stop = currentStop(order) ?: return
        view.showTitle(stop.address)
        view.showAddress(stop)
        view.bindNavigate(stop)
        view.showStatus(stop.status ?: "UNDEFINED")
        // When the goods go back to the warehouse, the contact is the support number, not the
        // requester.
        if (getStopDetailsStatus() == "RETURN_TO_WELLARIA") {
            view.showContact(contactProvider.supportNumber.orEmpty(), "DELIVERY_WELLARIA")
        } else {
            order.requesterName?.let { view.showContactName(it) }
            order.requesterPhone?.let {
                // The requester's phone is labelled as the sender at a pickup and as the recipient
                // at any other stop.
                view.showContact(it, if (stop.type == "PICKUP") "DELIVERY_SENDER" else "DELIVERY_RECIPIENT")
            }
        }
        order.remarks?.let { view.showRemarks(it) }
        if (stop.type == "PICKUP") {
            // Only a pickup shows the purchase. The goods amount appears only once a purchase
            // amount is set.
            view.showPurchaseAmount(order.purchaseAmount)
            order.purchaseAmount?.let { view.showGoodsAmount(it) }
        }
        // Cash orders show the delivery fee. Any other payment method shows the credit payment
        // line instead.
        if (order.paymentMethod == "CASH") view.showDeliveryFee(order.price) else view.showCreditPayment()
        view.showTotal(order.totalPrice)
        view.showActionButtons(step(order, stop))
    }

    /**
     * Overrides the reload after a step. The view finishes with order id, uid and stop id, so the
     * stop detail never redraws from the step's reply.
     */
    override fun onStepDone(order: RouteOrder) = view.finishWithResult(
        BundleBuilder().putString("key_order_id", orderId).putString("key_order_uid", uid)
            .putString("key_stop_id", stopId).build())
}
