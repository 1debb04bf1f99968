/*
 * A MessageDialog whose builder writes the order id and stop count into the message and hands
 * itself to each dialog it builds.
 */
package com.wellaria.app.request.delivery.view

import androidx.fragment.app.Fragment
import com.wellaria.app.R
import com.wellaria.base.dialog.DialogBuilder
import com.wellaria.base.dialog.MessageDialog
import com.wellaria.base.history.RouteOrder

/** Asks the driver to confirm taking the route order, naming it and its stops. */
class ConfirmationDialog : MessageDialog() {

    class Builder(fragment: Fragment, order: RouteOrder?) : DialogBuilder<ConfirmationDialog, Builder>(fragment) {
        init {
            // Without a context no message is set. A null order gives an empty id and 0 stops.
            fragment.context?.let {
                setMessage(it.getString(R.string.request_take_route_message, order?.orderId.orEmpty(), order?.stops?.size ?: 0))
            }
        }

        override fun build() = ConfirmationDialog().also { it.builder = this }
    }
}
