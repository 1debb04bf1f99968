/*
 * Callbacks DeliveryRequestPresenter makes on the delivery request screen: loading and progress
 * states, the route order's fields one at a time, and the outcomes of taking the order and of
 * pushes that end the request.
 */
package com.wellaria.app.request.delivery.view

import android.os.Bundle
import com.wellaria.base.history.RouteOrder

/** A partner's delivery request screen, as DeliveryRequestPresenter drives it. */
interface ScreenView {
    fun showLoading()

    fun dismissLoading()

    fun showProgress()

    fun hideProgress()

    fun showFailureDialog(throwable: Throwable)

    fun setTitleWithHashId(hashId: String)

    fun showService(service: String)

    fun showDateTime(pickUpTime: Long)

    fun showRoutes(routeOrder: RouteOrder)

    fun showPaymentDetails(routeOrder: RouteOrder)

    fun showTotal(total: String)

    fun showRemarksWithTags(remark: String?, tags: List<String>)

    fun showPickupSuccess()

    /**
     * Called with false both when the server answers ORDER_TAKEN and when a push says another
     * driver took the same request.
     */
    fun onTakeOrderResult(success: Boolean)

    fun handlePickupError(throwable: Throwable)

    fun showError(throwable: Throwable)

    fun showRevokedDialog()

    fun showRequestExpired()

    fun navigateToDeliveryDetail(bundle: Bundle)

    fun closeScreen()
}
