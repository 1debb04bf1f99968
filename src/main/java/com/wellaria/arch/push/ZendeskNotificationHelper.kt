/*
 * Recognises support-chat pushes from the chat SDK and shows them as one high-priority
 * notification. isZendeskNotification parses the data map, keeps the result in pushData, forwards
 * it to ZopimChatApi and reports whether it is a chat push. handleZendeskPush reads that stored
 * pushData, so it must follow isZendeskNotification for the same message. On Android O and later,
 * construction creates the notification channel.
 */
package com.wellaria.arch.push

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import com.wellaria.app.R
import com.wellaria.app.request.view.HomeActivity
import com.wellaria.base.local.AppPreference
import com.zopim.android.sdk.api.ZopimChatApi
import com.zopim.android.sdk.model.PushData
import dagger.Lazy
import timber.log.Timber
import javax.inject.Inject

class ZendeskNotificationHelper @Inject constructor(
    private val context: Context,
    private val notificationManager: Lazy<NotificationManager>,
    private val appPreference: Lazy<AppPreference>
) {

    companion object {
        private const val ZENDESK_CHANNEL_ID = "Zendesk_channel"
        private const val ZENDESK_GROUP_ID = "Zendesk_notification"
        private const val DEFAULT_NOTIFICATION_TAG = "GcmIntentService_push_notification"
        /**
         * Combined with the fixed tag, this id gives one notification slot, so each new chat
         * notification replaces the previous one.
         */
        private const val ZENDESK_NOTIFICATION_ID = Integer.MAX_VALUE
    }

    /**
     * Holds the last parse result; if parsing throws, the earlier value is kept.
     */
    private var pushData: PushData? = null

    init {
        // Channels exist only from API 26; older versions rely on the builder's priority, defaults
        // and vibration instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNewSupportChatMessageNotificationChannel()
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNewSupportChatMessageNotificationChannel() {
        val appPreference = appPreference.get()
        val alertVibrationEnabled =
            appPreference.isAlertVibrationEnabled
        val channel = NotificationChannel(
            ZENDESK_CHANNEL_ID,
            context.getString(R.string.notification_channel_support_chat_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description =
            context.getString(R.string.notification_channel_support_chat_channel_desc)
        channel.enableLights(true)
        channel.lightColor = Color.YELLOW
        channel.enableVibration(alertVibrationEnabled)
        channel.vibrationPattern = NotificationCenter.vibrationPattern.pattern
        notificationManager.get().createNotificationChannel(channel)
    }

    fun isZendeskNotification(data: Map<String, String>): Boolean {
        try {
            pushData = PushData.getChatNotification(data)
            pushData?.let {
                ZopimChatApi.onMessageReceived(pushData)
            }
            // A null parse result also returns true, because null differs from NOT_CHAT.
            return pushData?.type != PushData.Type.NOT_CHAT
        } catch (e: ExceptionInInitializerError) {
            Timber.e(e, "isZendeskNotification: ExceptionInInitializerError")
            return false
        } catch (e: NullPointerException) {
            Timber.e(e, "isZendeskNotification: NullPointerException")
            return false
        } catch (e: NoClassDefFoundError) {
            Timber.e(e, "isZendeskNotification: NoClassDefFoundError")
            return false
        }
    }

    fun handleZendeskPush() {
        // Only MESSAGE and END show a notification; other types or null do nothing.
        when (pushData?.type) {
            PushData.Type.MESSAGE -> showZendeskNotification(
                pushData?.author,
                pushData?.message
            )
            PushData.Type.END -> showZendeskNotification(
                context.getString(R.string.notification_title_end_chat),
                context.getString(R.string.notification_body_end_chat)
            )
            else -> Unit
        }
    }

    private fun showZendeskNotification(title: String?, content: String?) {
        val homeIntent = Intent(context, HomeActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every chat
        // notification.
        val contentIntent = PendingIntent.getActivity(
            context, 0, homeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, ZENDESK_CHANNEL_ID)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setSmallIcon(R.drawable.ic_icon_notification)
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_icon_notification_large
            )
        )
        builder.setColor(
            ResourcesCompat.getColor(
                context.resources,
                R.color.color_primary_dark,
                null
            )
        )
        builder.setAutoCancel(true)
        builder.setOnlyAlertOnce(true)
        builder.setShowWhen(true)
        builder.setGroupSummary(true)
        builder.setContentIntent(contentIntent)
        builder.setGroup(ZENDESK_GROUP_ID)
        // Defaults, priority and vibration affect only pre-O devices; from O on, the channel
        // settings govern.
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setCategory(NotificationCompat.CATEGORY_SYSTEM)
        builder.setVibrate(NotificationCenter.vibrationPattern.pattern)
        // Cancelling before notify posts the notification anew instead of updating it, so
        // setOnlyAlertOnce does not suppress the alert for a new message.
        notificationManager.get()
            .cancel(DEFAULT_NOTIFICATION_TAG, ZENDESK_NOTIFICATION_ID)
        notificationManager.get().notify(
            DEFAULT_NOTIFICATION_TAG,
            ZENDESK_NOTIFICATION_ID, builder.build()
        )
    }
}
