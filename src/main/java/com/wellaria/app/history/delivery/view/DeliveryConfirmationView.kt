package com.wellaria.app.history.delivery.view

/** The purchase price confirmation (DeliveryConfirmationDialog) as its presenter fills it. */
interface DeliveryConfirmationView {
    fun setTotalAmount(amount: String)

    fun setDeliveryFee(fee: String)

    fun setPurchaseAmount(amount: String)
}
