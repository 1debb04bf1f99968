package com.wellaria.app.chatpush

import co.chatsdk.core.handlers.PushHandler
import co.chatsdk.core.interfaces.BroadcastHandler
import com.wellaria.arch.push.NotificationCenter
import com.wellaria.base.login.AuthProvider

/**
 * The chat's push side: keeps the channels this driver listens on; its broadcast handler
 * (PushBroadcastHandler) shows a chat push as a notification.
 */
class ChatPushHandler(
    private val notificationCenter: NotificationCenter,
    private val authProvider: AuthProvider
) : PushHandler {

    private val channels = mutableSetOf<String>()
    private var broadcastHandler: BroadcastHandler? = PushBroadcastHandler(notificationCenter, authProvider)

    override fun subscribeToPushChannel(channel: String) {
        if (authProvider.isSessionAvailable) channels += channel
    }

    override fun unsubscribeToPushChannel(channel: String) {
        channels -= channel
    }

    override fun getBroadcastHandler(): BroadcastHandler? = broadcastHandler

    override fun setBroadcastHandler(broadcastHandler: BroadcastHandler?) {
        this.broadcastHandler = broadcastHandler
    }
}
