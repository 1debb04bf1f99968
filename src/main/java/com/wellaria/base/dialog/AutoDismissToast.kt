/*
 * Shows a message as a centered text view with an icon above it, both read from the arguments that
 * newInstance sets, and dismisses itself two seconds after the view is built. Any dismissal, by
 * the timer or otherwise, then runs the callback given to setOnDismissCallback. The callback is a
 * plain field, so a dialog recreated by the FragmentManager has none until it is set again.
 */
package com.wellaria.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf

/** A message with an icon that closes itself after a moment, then runs its dismiss callback. */
class AutoDismissToast : AppCompatDialogFragment() {

    private var onDismissCallback: (() -> Unit)? = null

    fun setOnDismissCallback(callback: () -> Unit) {
        onDismissCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            // This is 24 dp in pixels: at a density of 2.0 it gives 48 px on each side.
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER
            text = requireArguments().getString(KEY_MESSAGE)
            // The icon goes in the top slot, above the text; a missing icon argument reads as 0,
            // which draws no icon.
            setCompoundDrawablesWithIntrinsicBounds(0, requireArguments().getInt(KEY_ICON), 0, 0)
            // The isAdded check skips the dismissal if the fragment was removed before the delay
            // ended, and state loss is allowed because the timer can fire after state has been
            // saved.
            postDelayed({ if (isAdded) dismissAllowingStateLoss() }, DURATION_MS)
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    companion object {
        private const val KEY_MESSAGE = "key_message"
        private const val KEY_ICON = "key_icon"
        private const val DURATION_MS = 2000L

        fun newInstance(message: String, iconRes: Int) =
            AutoDismissToast().apply { arguments = bundleOf(KEY_MESSAGE to message, KEY_ICON to iconRes) }
    }
}
