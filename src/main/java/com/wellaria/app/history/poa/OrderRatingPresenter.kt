/*
 * Rates the client of an order handed over in the bundle, so with must run before submitRating.
 * submitRating checks the stars, posts them with the order's id and the comment, and reports
 * progress, success or error to the view. Every request is held in one CompositeDisposable that
 * detach clears, so a reply arriving after the view has gone is not delivered.
 */
package com.wellaria.app.history.poa

import android.content.Context
import android.os.Bundle
import com.wellaria.app.history.order.view.OrderRatingView
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.order.VanOrder
import com.wellaria.base.orderrating.ClientRatingBody
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/** Rates the client of the driver's order (key_order) on the server, or shares the app's link. */
class OrderRatingPresenter(
    private val context: Context,
    private val api: KrakenApi,
    private val auth: IAuthProvider,
    private val ioScheduler: Scheduler,
    private val androidScheduler: Scheduler
) : AbstractPresenter<OrderRatingView, Unit>(Unit) {

    private val disposables = CompositeDisposable()
    private var order: VanOrder? = null

    fun with(bundle: Bundle?) {
        order = bundle?.getSerializable("key_order") as? VanOrder
    }

    /** Sends [rating] stars (1 to 5) and [comment]; without stars the rating shakes. */
    fun submitRating(comment: String, rating: Int) {
        // With no order read from the bundle (the key is missing or the value is not a VanOrder),
        // the dialog closes and nothing is sent.
        val order = order ?: return view.dismissDialog()
        // Zero or negative stars never reach the server. The view shakes the rating and shows the
        // error instead.
        if (rating < 1) {
            view.shakeRating()
            view.showMissingRatingError()
            return
        }
        view.showProgress()
        disposables += api.rateClient("Bearer ${auth.token}", order.orderId, ClientRatingBody(rating, comment))
            .subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({
                view.hideProgress()
                // The view gets the stars as a Float, so 4 arrives as 4.0f, along with the comment
                // as it was typed.
                view.onRatingSubmitted(rating.toFloat(), comment)
            }, {
                view.hideProgress()
                view.showError(it)
            })
    }

    fun shareApp() = view.shareApp("https://play.google.com/store/apps/details?id=${context.packageName}")

    override fun detach() {
        // clear, unlike dispose, leaves the CompositeDisposable usable, so it still takes requests
        // if the presenter is attached again.
        disposables.clear()
        super.detach()
    }
}
