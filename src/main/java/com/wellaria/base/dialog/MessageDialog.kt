package com.wellaria.base.dialog

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * A plain message dialog: title, message and up to two buttons, the labels given to [Builder].
 * Callers set the button listeners on the dialog that [Builder.show] returns, and again on the
 * dialog the FragmentManager restores under the same tag.
 */
open class MessageDialog : AbstractDialog<DialogBuilder<*, *>>() {

    class Builder : DialogBuilder<MessageDialog, Builder> {

        constructor(context: Context?) : super(context)

        constructor(fragment: Fragment) : super(fragment)

        override fun build(): MessageDialog {
            val dialog = MessageDialog()
            dialog.builder = this
            return dialog
        }
    }
}
