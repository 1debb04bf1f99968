package com.wellaria.chat

import android.os.Bundle
import com.zopim.android.sdk.api.ZopimChat

/** A screen that opens the support chats: Zopim's (ChatActivity), Freshchat's, or says none is open. */
interface ChatListener {
    fun startZopimChat(orderTag: ZopimChat.SessionConfig, extraData: Bundle?)

    fun openFreshchat()

    fun onChatUnavailable()

    fun showNoChatDialog()
}
