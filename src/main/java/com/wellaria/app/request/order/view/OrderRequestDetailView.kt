/*
 * Callbacks PickUpPresenter makes on the pickup request screen: load progress, the order's fields,
 * a blocking dialog around the pickup call, and the outcomes of the pickup and of pushes.
 */
package com.wellaria.app.request.order.view

import android.os.Bundle
import com.wellaria.base.order.VanOrder

/** A pickup request's detail screen, as PickUpPresenter drives it. */
interface OrderRequestDetailView {
    fun showProgress()

    fun hideProgress()

    fun showLoadFailed(exception: Throwable)

    fun setHashId(hashId: String)

    fun setOrderTime(time: Long)

    fun setServiceType(serviceType: String)

    fun setRoutes(vanOrder: VanOrder)

    fun setPriceDetails(vanOrder: VanOrder)

    fun setTotal(total: String)

    /**
     * Exactly one of setCashTotal and setCreditTotal follows setTotal: cash when the payment
     * method is CASH, otherwise credit, with the method passed as orderType.
     */
    fun setCashTotal(total: String)

    fun setCreditTotal(total: String, orderType: String)

    fun setRemarks(remarks: String?, addOns: List<String>)

    fun showProgressDialog()

    fun hideProgressDialog()

    fun showPickUpSuccess()

    /**
     * PickUpPresenter always passes true: when load or pickup answers ORDER_TAKEN, and when a push
     * says another driver took it.
     */
    fun showPickUpFailed(isPickupByOthers: Boolean)

    fun showOffDutyError(exception: Throwable)

    fun showError(exception: Throwable)

    fun showCancelledByUser()

    fun showBeaconCheckInReminder()

    fun openOrderDetail(bundle: Bundle)

    fun closeScreen()
}
