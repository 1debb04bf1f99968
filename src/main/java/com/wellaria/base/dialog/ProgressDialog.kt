package com.wellaria.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.wellaria.app.R

/**
 * A busy indicator: the title above a spinner with the message beside it, and no buttons. It is
 * closed by its owner, usually through [AbstractDialog.dismiss] with the tag it was shown under.
 */
class ProgressDialog : AbstractDialog<ProgressDialog.Builder>() {

    override fun setUI(root: View) {
        super.setUI(root)
        // The message is shown next to the spinner rather than in the frame.
        ViewCompat.requireViewById<TextView>(subView, R.id.tvMessage).apply {
            text = tvMessage.text
            visibility = tvMessage.visibility
        }
        tvMessage.visibility = View.GONE
    }

    class Builder : DialogBuilder<ProgressDialog, Builder> {

        constructor(context: Context?) : super(context)

        constructor(fragment: Fragment) : super(fragment)

        override fun getView(): Int = R.layout.dialog_progress

        override fun build(): ProgressDialog {
            val dialog = ProgressDialog()
            dialog.builder = this
            return dialog
        }
    }
}
