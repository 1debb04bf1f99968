package com.wellaria.app.chat.view

import co.chatsdk.core.dao.Message
import co.chatsdk.core.interfaces.MessageDisplayHandler

/** Shows a system message (type 2) as its text. */
class SystemMessageHandler : MessageDisplayHandler {
    override fun displayName(message: Message): String = message.text.orEmpty()
}
