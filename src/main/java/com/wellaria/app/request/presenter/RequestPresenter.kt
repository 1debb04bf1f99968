package com.wellaria.app.request.presenter

import android.os.Bundle
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.order.OrderRequest
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * What the request detail presenters share: the request's ids, the server calls' disposables, and
 * the pushes they hear while the screen is in front.
 */
abstract class RequestPresenter<V>(
    protected val api: KrakenApi,
    protected val auth: IAuthProvider,
    protected val bus: EventBus,
    protected val ioScheduler: Scheduler,
    protected val androidScheduler: Scheduler
) : AbstractPresenter<V, Unit>(Unit) {

    protected val disposables = CompositeDisposable()
    protected var uid = ""
    /** The order's display id. */
    var orderId = ""
        protected set

    /** Reads the request (key_order) or its ids (key_order_uid, key_order_id). */
    protected fun readIds(bundle: Bundle?) {
        val request = bundle?.getSerializable("key_order") as? OrderRequest
        orderId = request?.orderId ?: bundle?.getString("key_order_id").orEmpty()
        uid = request?.id ?: bundle?.getString("key_order_uid").orEmpty()
    }

    fun resume() {
        if (!bus.isRegistered(this)) bus.register(this)
    }

    fun pause() = bus.unregister(this)

    override fun detach() {
        disposables.clear()
        super.detach()
    }

    protected fun bearer() = "Bearer ${auth.token}"

    companion object {
        const val ORDER_TAKEN = "ORDER_TAKEN"
        const val ORDER_EXPIRED = "ORDER_EXPIRED"
    }
}
