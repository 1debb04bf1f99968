/*
 * Chat text input view that swaps in its own layout and allows multi-line, sentence-capitalised
 * text. The send button is enabled only while the message has visible content.
 */
package com.wellaria.app.chat.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import co.chatsdk.ui.chat.TextInputView
import com.wellaria.app.R

class DriverUserChatInputView(context: Context, attrs: AttributeSet) : TextInputView(context, attrs) {
    override fun init() {
        inflate(context, R.layout.wellaria_view_chat_input, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        etMessage.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        // set the initial state of the send button after the view is inflated
        updateSendButton()
    }

    override fun updateSendButton() {
        // Trimming every character up to a space removes whitespace and control characters. For
        // example, "  \n" becomes empty and disables sending. The !! throws if the field's text is
        // null.
        val message = etMessage.text!!.toString().trim { it <= ' ' }
        val enabled = message.isNotEmpty()

        btnSend.isEnabled = enabled
        btnSend.isClickable = enabled
        // The button is dimmed to 40 percent opacity while disabled.
        btnSend.alpha = if (enabled) 1f else 0.40f
    }


}
