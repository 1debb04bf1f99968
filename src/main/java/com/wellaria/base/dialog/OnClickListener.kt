package com.wellaria.base.dialog

import androidx.fragment.app.DialogFragment

/**
 * Click callback of a dialog button. It receives the dialog whose button was pressed, so the
 * handler can dismiss it or read from it. Java and Kotlin callers pass it as a lambda.
 */
fun interface OnClickListener {
    fun onClick(dialog: DialogFragment)
}
