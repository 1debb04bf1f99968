package com.wellaria.app.dialog.alert

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.dialog.DeliveryRequestViewModel
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.MessageDialog

/** Tells the driver that a request has expired; its button closes the request's screen. */
class RequestExpiredDialog : MessageDialog() {

    init {
        setOnPositiveClickListener { ViewModelProvider(it.requireActivity())[DeliveryRequestViewModel::class.java].close() }
    }

    companion object {
        /** [subtitle] adds to the message when given; [isCancelable] as the dialog's flag; [isBlocking]: no way out but the button. */
        @JvmStatic
        fun newInstance(
            title: String,
            message: String,
            buttonTitle: String,
            subtitle: String?,
            isCancelable: Boolean,
            isBlocking: Boolean
        ) = RequestExpiredDialog().apply {
            arguments = bundleOf(
                AbstractDialog.KEY_TITLE to title,
                AbstractDialog.KEY_MESSAGE to listOfNotNull(message, subtitle).joinToString("\n"),
                AbstractDialog.KEY_POSITIVE_BTN to buttonTitle,
                AbstractDialog.KEY_CANCELABLE to (isCancelable && !isBlocking)
            )
        }
    }
}
