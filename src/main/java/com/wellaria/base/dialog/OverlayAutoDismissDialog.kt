/*
 * Shows a progress bar and a processing title until changeState is called, then an icon, title and
 * message picked from the arguments by the new state, and dismisses itself 1.5 seconds later. The
 * state lives in a field and is drawn by show, both when the view is created and when changeState
 * finds a view. The user cannot cancel it, and the dismiss callback runs only once a state other
 * than processing has been set. Neither the state nor the callback survives recreation.
 */
package com.wellaria.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.wellaria.app.R

/**
 * An overlay that shows work in progress, then its outcome ([changeState]: [STATE_SUCCESS] or
 * [STATE_ERROR]) for a moment before it closes itself and runs the dismiss callback.
 */
class OverlayAutoDismissDialog : DialogFragment() {

    private var onDismissCallback: () -> Unit = {}
    private var state = STATE_PROCESSING
    private val handler = Handler(Looper.getMainLooper())

    fun setOnDismissCallback(callback: () -> Unit) {
        onDismissCallback = callback
    }

    fun changeState(state: Int) {
        this.state = state
        // Before the view exists the state is only stored; onCreateView draws it later.
        view?.let { show(it) }
        // Each call posts its own timer, so two calls within 1.5 seconds both schedule a
        // dismissal; the isAdded check skips one that fires after the fragment is gone.
        handler.postDelayed({ if (isAdded) dismissAllowingStateLoss() }, DISMISS_DELAY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_overlay, container, false).also { show(it) }

    private fun show(root: View) {
        val args = requireArguments()
        // Any state other than success, processing included, reads the error keys; during
        // processing the icon is set but hidden.
        val prefix = if (state == STATE_SUCCESS) "success" else "error"
        root.findViewById<View>(R.id.progressBar).isVisible = state == STATE_PROCESSING
        root.findViewById<ImageView>(R.id.ivState).apply {
            isVisible = state != STATE_PROCESSING
            setImageResource(args.getInt("${prefix}_icon"))
        }
        root.findViewById<TextView>(R.id.tvTitle).text =
            if (state == STATE_PROCESSING) args.getString("processing") else args.getString("${prefix}_title")
        root.findViewById<TextView>(R.id.tvMessage).apply {
            text = if (state == STATE_PROCESSING) null else args.getString("${prefix}_message")
            // The message row hides when empty, for example after success with a null
            // successMessage.
            isVisible = !text.isNullOrEmpty()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Removing the posted callbacks stops a pending timer from running after the dialog has
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDismiss(dialog)
        if (state != STATE_PROCESSING) onDismissCallback()
    }

    companion object {
        const val STATE_PROCESSING = 0
        const val STATE_SUCCESS = 1
        const val STATE_ERROR = 2
        private const val DISMISS_DELAY = 1500L

        fun newInstance(
            processing: String,
            successTitle: String,
            successMessage: String?,
            successIcon: Int,
            errorTitle: String,
            errorMessage: String,
            errorIcon: Int
        ) = OverlayAutoDismissDialog().apply {
            arguments = bundleOf(
                "processing" to processing,
                "success_title" to successTitle, "success_message" to successMessage, "success_icon" to successIcon,
                "error_title" to errorTitle, "error_message" to errorMessage, "error_icon" to errorIcon
            )
        }
    }
}
