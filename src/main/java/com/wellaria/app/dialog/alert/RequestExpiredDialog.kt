package com.wellaria.app.dialog.alert

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.dialog.DeliveryRequestViewModel
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.MessageDialog

/**
 * Tells the driver that a request has expired, or asks to confirm a step: its button closes the
 * request's screen, and both buttons tell the screen which dialog (by tag) was answered.
 */
class RequestExpiredDialog : MessageDialog() {

    init {
        setOnPositiveClickListener { viewModel(it).run { close(); onAction(it.tag, true) } }
        setOnNegativeClickListener { viewModel(it).onAction(it.tag, false) }
    }

    private fun viewModel(dialog: DialogFragment) =
        ViewModelProvider(dialog.requireActivity())[DeliveryRequestViewModel::class.java]

    companion object {
        /** [secondaryButtonTitle]: a second button when given; [isCancelable] as the dialog's flag; [isBlocking]: no way out but the buttons. */
        @JvmStatic
        fun newInstance(
            title: String,
            message: String,
            buttonTitle: String,
            secondaryButtonTitle: String?,
            isCancelable: Boolean,
            isBlocking: Boolean
        ) = RequestExpiredDialog().apply {
            arguments = bundleOf(
                AbstractDialog.KEY_TITLE to title,
                AbstractDialog.KEY_MESSAGE to message,
                AbstractDialog.KEY_POSITIVE_BTN to buttonTitle,
                AbstractDialog.KEY_NEGATIVE_BTN to secondaryButtonTitle,
                AbstractDialog.KEY_CANCELABLE to (isCancelable && !isBlocking)
            )
        }
    }
}
