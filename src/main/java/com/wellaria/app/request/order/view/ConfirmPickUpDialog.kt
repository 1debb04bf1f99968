package com.wellaria.app.request.order.view

import androidx.fragment.app.Fragment
import com.wellaria.base.dialog.DialogBuilder
import com.wellaria.base.dialog.MessageDialog

/** Asks the driver to confirm picking up the order the message names. */
class ConfirmPickUpDialog : MessageDialog() {

    class Builder(fragment: Fragment, message: String) : DialogBuilder<ConfirmPickUpDialog, Builder>(fragment) {
        init {
            setMessage(message)
        }

        override fun build() = ConfirmPickUpDialog().also { it.builder = this }
    }
}
