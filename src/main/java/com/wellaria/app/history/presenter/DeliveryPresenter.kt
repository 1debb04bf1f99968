package com.wellaria.app.history.presenter

import android.content.Context
import android.os.Bundle
import com.wellaria.app.history.delivery.view.DeliveryView
import com.wellaria.app.request.presenter.RequestPresenter
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.history.RouteOrder
import com.wellaria.base.order.LocationDetail
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import org.greenrobot.eventbus.EventBus

/**
 * What the route detail and the stop detail share: the driver's route order (key_order_uid,
 * key_order_id) loaded from the server, the step its [currentStop] is at (named for the view's
 * action buttons), and the buttons' calls, each of which moves that stop on at the server.
 */
abstract class DeliveryPresenter<V : DeliveryView>(
    api: KrakenApi,
    auth: IAuthProvider,
    bus: EventBus,
    ioScheduler: Scheduler,
    androidScheduler: Scheduler,
    private val context: Context,
    private val errorProvider: ErrorProvider
) : RequestPresenter<V>(api, auth, bus, ioScheduler, androidScheduler) {

    var order: RouteOrder? = null
        private set

    open fun with(bundle: Bundle?) {
        readIds(bundle)
        load()
    }

    fun load() {
        view.showProgress()
        disposables += api.getRouteOrder(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({ loaded(it) }, { onError(it) })
    }

    private fun loaded(order: RouteOrder) {
        this.order = order
        orderId = order.orderId
        view.hideProgress()
        show(order)
    }

    protected abstract fun show(order: RouteOrder)

    /** The stop the buttons act on. */
    protected abstract fun currentStop(order: RouteOrder): LocationDetail?

    /** After a step: the order as the server now has it. */
    protected open fun onStepDone(order: RouteOrder) = loaded(order)

    private fun onError(error: Throwable) = view.onErrorMessage(errorProvider.getErrorMessage(context, error))

    fun beginTrip() = move("ON_THE_WAY")

    fun nextStop() = move("ON_THE_WAY")

    fun arrived() = move("ARRIVED")

    fun arrivedReturn() = move("ARRIVED_RETURN")

    fun pickedUp() = move("PICKED_UP")

    fun delivered() = move("DELIVERED")

    fun returnGoods() = move("RETURNING")

    fun returned() = move("RETURNED")

    fun returnToWellaria() = move("RETURNED_WAREHOUSE")

    /** The current stop failed for [reason]: its pickup or delivery, or its return to the sender. */
    fun fail(reason: String) =
        move(if (order?.let { currentStop(it) }?.status == "ARRIVED_RETURN") "RETURN_FAILED" else "FAILED", reason)

    fun enterPurchase(amount: Double) = send(api.updateRoute(bearer(), uid, null, null, null, amount))

    fun complete() = send(api.updateRoute(bearer(), uid, null, "COMPLETED", null, null))

    private fun move(status: String, reason: String? = null) =
        send(api.updateRoute(bearer(), uid, order?.let { currentStop(it) }?.id, status, reason, null))

    private fun send(call: Single<RouteOrder>) {
        view.showProgress()
        disposables += call.subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({ onStepDone(it) }, { onError(it) })
    }

    companion object {
        /** A stop's statuses that end it. */
        val DONE = listOf("PICKED_UP", "DELIVERED", "RETURNED", "RETURNED_WAREHOUSE")

        /**
         * The step [stop] of [order] is at, as the action buttons name it: BEGIN_TRIP before any
         * stop is set off to, NEXT_STOP to set off to it, then ARRIVED_PICKUP / ARRIVED_DELIVERY,
         * INPUT_PURCHASE (a purchase order's pickup without its price), PICKUP or DELIVER, after a
         * failed delivery RETURN_GOODS, ARRIVED_RETURN, RETURN and RETURN_WAREHOUSE; COMPLETE once
         * every stop is done or the pickup failed; PENDING_TRIP while the vendor
         * prepares; nothing ("") once the order is over or the stop is done.
         */
        fun step(order: RouteOrder, stop: LocationDetail?): String = when {
            order.status == "PENDING" -> "PENDING_TRIP"
            order.status != "ASSIGNED" -> ""
            stop == null || order.stops.all { it.status in DONE } || order.stops.first().status == "FAILED" -> "COMPLETE"
            order.stops.all { it.status == null } -> "BEGIN_TRIP"
            else -> when (stop.status) {
                null -> "NEXT_STOP"
                "ON_THE_WAY" -> if (stop.type == "PICKUP") "ARRIVED_PICKUP" else "ARRIVED_DELIVERY"
                "ARRIVED" -> when {
                    stop.type != "PICKUP" -> "DELIVER"
                    order.purchase && order.purchaseAmount == null -> "INPUT_PURCHASE"
                    else -> "PICKUP"
                }
                "FAILED" -> "RETURN_GOODS"
                "RETURNING" -> "ARRIVED_RETURN"
                "ARRIVED_RETURN" -> "RETURN"
                "RETURN_FAILED" -> "RETURN_WAREHOUSE"
                else -> ""
            }
        }
    }
}
