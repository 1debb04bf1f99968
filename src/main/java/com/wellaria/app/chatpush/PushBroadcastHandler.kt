/*
 * Turns an incoming chat push into a local notification through NotificationCenter, but only when
 * the SDK config allows inbound push handling, the app session is available and the payload
 * carries a thread id. It picks the screen the notification opens from the chat session state and
 * app visibility. It shows nothing when the app is in the foreground and UserDriverChatActivity is
 * active.
 */
package com.wellaria.app.chatpush

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import co.chatsdk.core.interfaces.BroadcastHandler
import co.chatsdk.core.session.ChatSDK
import co.chatsdk.core.utils.AppBackgroundMonitor

import com.wellaria.app.chat.view.UserDriverChatActivity
import com.wellaria.arch.push.NotificationCenter
import com.wellaria.base.login.AuthProvider

class PushBroadcastHandler(
    private val notificationCenter: NotificationCenter,
    private val authProvider: AuthProvider
) : BroadcastHandler {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Stays null when no notification should be shown.
        var startIntent: Intent? = null
        val data = intent?.extras
        if (ChatSDK.config() == null
            || !ChatSDK.config().inboundPushHandlingEnabled
            || authProvider.isSessionAvailable.not()
            || data == null
        ) {
            return
        }
        if (!data.containsKey("chat_sdk_thread_entity_id")) return
        val threadEntityID = data.getString("chat_sdk_thread_entity_id")
        val userEntityID = data.getString("chat_sdk_user_entity_id")
        val title = data.getString("chat_sdk_push_title")
        val text = data.getString("chat_sdk_push_body")
        val orderId = data.getString("chat_sdk_order_id")
        if (ChatSDK.auth() == null
            || !ChatSDK.auth().isAuthenticatedThisSession
            || ChatSDK.config().backgroundPushTestModeEnabled
        ) {
            // Without an authenticated chat session, or in background push test mode, the
            // notification opens the splash screen instead of the chat.
            startIntent = Intent(context, ChatSDK.ui().splashScreenActivity)
        } else {
            if (AppBackgroundMonitor.shared().inBackground() && ChatSDK.auth().isAuthenticatedThisSession) {
                startIntent = Intent(context, ChatSDK.ui().chatActivity)
            } else {
                // In the foreground, an already active UserDriverChatActivity suppresses the
                // notification.
                if (!UserDriverChatActivity.isActive()) {
                    startIntent = Intent(context, ChatSDK.ui().chatActivity)
                }
            }
        }
        if (startIntent != null) {
            startIntent.putExtra(StartIntentKeyThreadEntityID, threadEntityID)
            // Using the thread id as the action keeps the pending intents of different threads
            // apart, since they all use request code 0.
            startIntent.action = threadEntityID
            startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val pIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // The notification id is the numeric part of the order id after its first 10 characters
            // (0 when there is none)
            notificationCenter.showNotification(
                title,
                text,
                true, orderId?.drop(10)?.toIntOrNull() ?: 0,
                pIntent
            )
        }

    }

    companion object {
        private const val StartIntentKeyThreadEntityID = "thread-entity-id"
    }
}
