package com.wellaria.app.history.presenter

import com.wellaria.app.history.delivery.view.DeliveryConfirmationView
import com.wellaria.arch.provider.PriceBreakdownRenderer
import com.wellaria.base.presenter.AbstractPresenter
import javax.inject.Inject

/** Fills the purchase price confirmation: the total, and the goods and the delivery when they cost. */
class DeliveryConfirmationPresenter @Inject constructor(private val priceRenderer: PriceBreakdownRenderer) :
    AbstractPresenter<DeliveryConfirmationView, Unit>(Unit) {

    fun setPrices(totalPrice: Double, deliveryFee: Double, purchaseFee: Double) {
        view.setTotalAmount(priceRenderer.formatPrice(totalPrice))
        if (purchaseFee > 0) view.setPurchaseAmount(priceRenderer.formatPrice(purchaseFee))
        if (deliveryFee > 0) view.setDeliveryFee(priceRenderer.formatPrice(deliveryFee))
    }
}
