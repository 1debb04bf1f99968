/*
 * Declares the calls OrderDetailPresenter makes on a van order's detail screen: loading and
 * per-operation errors, the order header and route, status and rating updates, the payment QR
 * code, chat callbacks, and the ways the screen closes.
 */
package com.wellaria.app.history.order.view

import android.graphics.Bitmap
import android.os.Bundle
import com.wellaria.base.order.LocationDetail
import com.wellaria.base.order.OrderRequest
import com.wellaria.base.order.VanOrder
import com.wellaria.chat.ChatListener

/** A van order's detail screen (OrderDetailFragment), as OrderDetailPresenter drives it. */
interface OrderDetailView : ChatListener {
    fun showProgress()

    fun hideProgress()

    /**
     * Each operation has its own error callback (load, update, cancel, rate, contact), so the view
     * learns which one failed from the method called, not from the Throwable.
     */
    fun onLoadError(error: Throwable)

    fun onUpdateError(taskError: Throwable)

    fun onCancelError(cancelError: Throwable)

    fun onRateError(rateError: Throwable)

    fun onContactError(error: Throwable)

    fun retryLoad()

    fun onRefreshRequested()

    fun setNoNetworkVisible(isLoading: Boolean)

    fun setOrderTitle(id: String)

    fun setSubtype(subType: String)

    fun setClientName(name: String)

    fun showOrderStatusDate(dateInMillis: Long, status: String, updateColor: Boolean)

    fun showOrderDetails(order: VanOrder)

    fun showRemark(remark: String)

    /**
     * proofOfPickup and timeEstimate are nullable, so the route has to render without them.
     */
    fun showRoutes(
        startTime: String,
        proofOfPickup: String?,
        arrivedAtPickupTime: Long,
        locations: List<LocationDetail>,
        timeEstimate: Int?,
        isCancellable: Boolean,
        isOrderReceipt: Boolean
    )

    fun showRouteLoading()

    fun hideRouteLoading()

    fun setRouteNote(note: String)

    fun trackAddressClicked()

    /** [status] is the app's: assigning, in_process, picked_up, completed, cancelled or rejected. */
    fun updateOrderStatus(status: String, allowPoA: Boolean)

    fun setCallSwitchChecked(allowPoa: Boolean)

    fun updateRating(status: String, rating: Float)

    fun updateRatingState(state: String, rating: Float)

    fun showQrCode(qrCode: Bitmap?, orderId: String, totalAmount: Double, showQrCode: Boolean)

    fun showLoadingDialog()

    fun hideLoadingDialog()

    fun showMessage(message: String)

    /** Calls [phoneNumber], once the phone permission is granted. */
    fun dialNumber(phoneNumber: String)

    /**
     * reqCode is the request code under which the signature result comes back.
     */
    fun openCollectSignature(data: Bundle, reqCode: Int)

    fun showPoaBeaconReminder()

    fun showRateExperienceDialog(orderId: String, rating: Float, reason: String?)

    /** A push about an order: [routeType] is the pushed order's type, [isThisOrder] whether it is this order. */
    fun showPushDialog(
        pushType: Class<*>,
        pushTitle: String,
        routeUuid: String,
        routeType: String,
        pushActionData: String?,
        isThisOrder: Boolean
    )

    /**
     * orderRequest may be null, so the result code alone has to be enough for the caller.
     */
    fun finishWithResult(result: Int, orderRequest: OrderRequest?)

    fun closeWithoutChange()
}
