/*
 * initialize registers the general channel and three order-alert channels on Android 8 and up, and
 * must run first, since a notification on a channel that doesn't exist is not shown there.
 * showNotification posts on the general channel; showPushNotification builds the tap's back stack
 * into the home's records and posts through it. Every notification and channel uses the same
 * vibration pattern.
 */
package com.wellaria.arch.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.wellaria.app.R
import com.wellaria.app.request.view.HomeActivity
import com.wellaria.base.notification.NotificationRouter
import com.wellaria.base.push.type.Push
import com.wellaria.core.BundleBuilder
import java.util.Locale

/** Shows the app's notifications on its channel. */
class NotificationCenter(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
                    .apply { vibrationPattern = Companion.vibrationPattern.pattern }
            )
            // The order alerts' channels, whose sound and vibration BeepManager plays.
            val sound = Uri.parse("android.resource://${context.packageName}/${R.raw.order_alert}")
            val audio = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build()
            // Creating a channel that already exists keeps its sound, vibration and importance, so
            // these settings take effect only when the channel is first made.
            for (id in listOf("new_order_channel", "fav_new_order_channel", "order_status_channel")) {
                manager.createNotificationChannel(NotificationChannel(id, id, NotificationManager.IMPORTANCE_HIGH).apply {
                    setSound(sound, audio)
                    enableVibration(true)
                    vibrationPattern = Companion.vibrationPattern.pattern
                })
            }
        }
    }

    /**
     * On Android 8 and up the channel's settings override setVibrate and setDefaults; posting with
     * an id already shown replaces that notification.
     */
    fun showNotification(title: String?, text: String?, autoCancel: Boolean, id: Int, intent: PendingIntent?) {
        manager.notify(id, NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_icon_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(autoCancel)
            .setContentIntent(intent)
            .setVibrate(vibrationPattern.pattern)
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
            .build())
    }

    /** Shows [push] ([title] and [message], or the app and the order); a tap opens the order's records. */
    fun showPushNotification(push: Push, title: String?, message: String?) {
        val extras = BundleBuilder().putString("key_order_id", push.id).putBoolean("key_is_from_notification", true).build()
        val intent = NotificationRouter(context).getStack(HomeActivity.TAB_RECORDS, push.type, extras)
            .getPendingIntent(push.id.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // A missing title falls back to the app name, and a missing message to a hash sign and the
        // order id, so orderId A12 gives #A12. The push id's hash is both the notification id and
        // the PendingIntent request code, so a later push with the same id replaces its
        // notification and updates its intent.
        showNotification(title ?: context.getString(R.string.app_name), message ?: "#" + push.orderId.orEmpty(), true, push.id.hashCode(), intent)
    }

    fun clearNotifications() = manager.cancelAll()

    enum class VibrationPattern(val pattern: LongArray) {
        // As Android reads it: wait 0 ms, vibrate 400, pause 200, vibrate 400.
        DEFAULT(longArrayOf(0, 400, 200, 400))
    }

    companion object {
        const val CHANNEL_ID = "wellaria_orders"

        @JvmStatic
        val vibrationPattern = VibrationPattern.DEFAULT

        /** The sound to play for alert [soundRes]; every alert and language has the same sound. */
        @JvmStatic
        fun getSoundResource(soundRes: Int, locale: Locale): Int = R.raw.order_alert
    }
}
