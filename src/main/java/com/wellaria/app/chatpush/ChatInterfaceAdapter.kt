/*
 * Plugs a custom notification display handler into the chat SDK's interface adapter, so each
 * incoming chat message is shown through the app's NotificationCenter, and tapping it opens the
 * SDK's chat activity on that message's thread.
 */
package com.wellaria.app.chatpush

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import co.chatsdk.core.dao.Message
import co.chatsdk.core.notifications.NotificationDisplayHandler
import co.chatsdk.core.session.ChatSDK
import co.chatsdk.ui.manager.BaseInterfaceAdapter

import com.wellaria.arch.push.NotificationCenter

import io.reactivex.disposables.Disposable

class ChatInterfaceAdapter(private val context: Context, private val notificationCenter: NotificationCenter) : BaseInterfaceAdapter(context) {
    override fun notificationDisplayHandler(): NotificationDisplayHandler {
        return NotificationHandler(context, notificationCenter)
    }

    class NotificationHandler(private val context: Context, private val notificationCenter: NotificationCenter) : NotificationDisplayHandler() {
        override fun createMessageNotification(message: Message): Disposable? {
            val threadId = message.thread.entityID
            val startIntent = Intent(context, ChatSDK.ui().chatActivity)
            startIntent.putExtra("thread-entity-id", threadId)
            // Setting the action to the thread id makes intents for different threads distinct, so
            // FLAG_CANCEL_CURRENT below replaces only the pending intent of the same thread.
            startIntent.action = threadId
            startIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            val pIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val messageHandler = ChatSDK.ui().getMessageHandler(message.messageType)
            notificationCenter.showNotification(message.sender.name, messageHandler.displayName(message), true, 0, pIntent)
            // No asynchronous work is started, so there is nothing to dispose.
            return null
        }
    }
}
