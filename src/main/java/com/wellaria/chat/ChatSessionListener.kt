package com.wellaria.chat

import android.os.Bundle
import com.zopim.android.sdk.api.ZopimChat

/** A screen that opens the support chat (ChatActivity) once its session is configured. */
interface ChatSessionListener {
    fun startChat(sessionConfig: ZopimChat.SessionConfig, bundle: Bundle?)
}
