package com.wellaria.app.history.delivery.view

import android.os.Bundle
import com.wellaria.base.order.LocationDetail

/** The stop detail (StopDetailFragment) as StopDetailPresenter drives it. */
interface StopDetailView : DeliveryView {
    fun showTitle(title: String)

    fun showAddress(stop: LocationDetail)

    fun bindNavigate(stop: LocationDetail)

    fun showStatus(status: String)

    fun showContactName(contactName: String)

    fun showContact(phoneNumber: String, type: String)

    fun showRemarks(remarks: String)

    fun showDeliveryRemarks(remarks: String)

    fun showPurchaseAmount(purchaseAmount: Double?)

    fun showWaitingTime(waitingTime: Int?)

    fun showGoodsAmount(goodsAmount: Double)

    fun showDeliveryFee(deliveryFee: Double)

    fun showCreditPayment()

    fun showTotal(totalAmount: Double)

    /** Hands [data] back to the route detail that opened the stop. */
    fun finishWithResult(data: Bundle)
}
