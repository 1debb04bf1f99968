/*
 * Adds a text field from the dialog_input layout to a message dialog and hands its text to a
 * confirmation listener when the confirm button is pressed. An init listener can prepare the
 * field; it reaches the dialog through the Builder or a later setter, and runs on the field once
 * the field exists.
 */
package com.wellaria.base.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import com.wellaria.app.R

/** A message dialog with a text field; confirm hands its text to the confirmation listener. */
class InputDialog : AbstractDialog<DialogBuilder<*, *>>() {

    fun interface InputInitListener {
        fun onInit(editText: EditText)
    }

    fun interface InputConfirmationListener {
        fun onConfirm(dialog: InputDialog, text: String)
    }

    private var initListener: InputInitListener? = null
    private var confirmationListener: InputConfirmationListener? = null
    private lateinit var etInput: EditText

    fun setInputInitListener(listener: InputInitListener?) {
        initListener = listener
        // If the view already exists, setUI has already passed, so the listener runs at once;
        // otherwise setUI calls it.
        if (this::etInput.isInitialized) listener?.onInit(etInput)
    }

    fun setInputConfirmationListener(listener: InputConfirmationListener?) {
        confirmationListener = listener
    }

    override fun setUI(root: View) {
        super.setUI(root)
        etInput = subView.findViewById(R.id.etInput)
        initListener?.onInit(etInput)
    }

    override fun onClick(v: View) {
        // The text is read before the base class handles the click.
        if (v.id == R.id.btnConfirm) confirmationListener?.onConfirm(this, etInput.text.toString())
        super.onClick(v)
    }

    class Builder(context: Context?) : DialogBuilder<InputDialog, Builder>(context) {
        private var initListener: InputInitListener? = null

        fun setInputInitListener(listener: InputInitListener?) = apply { initListener = listener }

        override fun getView() = R.layout.dialog_input

        /**
         * Only the init listener is copied here; the confirmation listener must be set on the
         * dialog that show returns.
         */
        override fun build() = InputDialog().also {
            it.builder = this
            it.initListener = initListener
        }
    }
}
