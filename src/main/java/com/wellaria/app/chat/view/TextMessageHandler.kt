package com.wellaria.app.chat.view

import co.chatsdk.core.dao.Message
import co.chatsdk.core.interfaces.MessageDisplayHandler

/** Shows a text message as its text. */
class TextMessageHandler : MessageDisplayHandler {
    override fun displayName(message: Message): String = message.text.orEmpty()
}
