package com.wellaria.app.history.delivery.view

/** What a route order's screens (route detail, stop detail) show for their presenter. */
interface DeliveryView {
    fun showProgress()

    fun hideProgress()

    /** Shows the button(s) of the step named (see DeliveryPresenter.step). */
    fun showActionButtons(action: String)

    fun onErrorMessage(message: String)

    fun close()
}
