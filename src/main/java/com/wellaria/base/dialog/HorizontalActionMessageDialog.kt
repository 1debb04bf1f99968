package com.wellaria.base.dialog

import android.content.Context
import androidx.fragment.app.Fragment
import com.wellaria.app.R

/**
 * A [MessageDialog] whose two buttons sit side by side and share the dialog's width. It is a
 * MessageDialog, so code that finds it by tag and casts to MessageDialog can re-wire it.
 */
class HorizontalActionMessageDialog : MessageDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_horizontal_action_message

    class Builder : DialogBuilder<HorizontalActionMessageDialog, Builder> {

        constructor(context: Context?) : super(context)

        constructor(fragment: Fragment) : super(fragment)

        override fun build(): HorizontalActionMessageDialog {
            val dialog = HorizontalActionMessageDialog()
            dialog.builder = this
            return dialog
        }
    }
}
