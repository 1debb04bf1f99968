/*
 * Plays an alert sound and a vibration, and decides each one separately. On Android O and later,
 * the notification channel's enabled state, importance, sound and vibrate flag decide. Below O,
 * the app preferences decide. Sound plays through a BeeperService that bind() connects to, and it
 * is skipped while that service is not connected. Vibration goes through systemHelper and does not
 * depend on the binding.
 */
package app.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import com.wellaria.arch.push.NotificationCenter
import com.wellaria.arch.service.BeeperService
import com.wellaria.base.local.AppPreference
import com.wellaria.core.helper.SystemHelper
import java.util.Locale

class BeepManager(
    private val context: Context,
    private val locale: Locale,
    private val systemHelper: SystemHelper,
    private val preference: dagger.Lazy<AppPreference>,
    private val notificationManager: dagger.Lazy<NotificationManager>
) {

    /**
     * Set by the connection callbacks. While it is null, playAlert makes no sound.
     */
    private var beeperService: BeeperService? = null
    /**
     * Holds the result of bindService, so that unbind calls unbindService only for a binding that
     * succeeded.
     */
    private var bound = false

    private val beeperServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Assumes the binder is BeeperService's own BeeperServiceBinder. Any other binder
            // throws ClassCastException.
            beeperService = (service as BeeperService.BeeperServiceBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Called when the service process is lost. The binding stays registered, so bound is
            // left true.
            beeperService = null
        }
    }

    fun bind() {
        // BIND_AUTO_CREATE starts the service if needed. onServiceConnected arrives later, so a
        // beep right after bind can play no sound.
        bound = context.bindService(
            Intent(context, BeeperService::class.java),
            beeperServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun unbind() {
        // Unbinding only happens while bindService has registered the connection.
        if (bound) {
            context.unbindService(beeperServiceConnection)
            bound = false
        }
    }

    /**
     * Gives Java callers a beep(int) overload that uses the default channel.
     */
    @JvmOverloads
    fun beep(
        notificationSound: Int,
        channelName: String = "order_status_channel"
    ) {
        // Sound and vibration each check their own conditions, so either one can happen without
        // the other.
        playAlert(notificationSound, channelName)
        vibrate(channelName)
    }

    private fun vibrate(channelName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrateOnAndroidO(channelName)
        } else if (preference.get().isAlertVibrationEnabled) {
            @Suppress("DEPRECATION")
            systemHelper.vibrate(NotificationCenter.vibrationPattern.pattern, -1)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun vibrateOnAndroidO(channelName: String) {
        val channel = notificationManager.get().getNotificationChannel(channelName)
        // Vibrates only when notifications are on, the channel exists, its importance is above LOW
        // and its vibrate flag is set.
        if (isNotificationEnabledInAndroidO(channel) && channel?.shouldVibrate() == true) {
            @Suppress("DEPRECATION")
            systemHelper.vibrate(NotificationCenter.vibrationPattern.pattern, -1)
        }
    }

    private fun playAlert(notificationSound: Int, channelName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, notificationSound is ignored and the channel's own sound is used
            // instead.
            playAlertOnAndroidO(channelName)
        } else if (preference.get().isAlertEnabled) {
            // Before O, the sound resource and the locale go to the service.
            beeperService?.playNotificationSound(notificationSound, locale)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun playAlertOnAndroidO(channelName: String) {
        val channel = notificationManager.get().getNotificationChannel(channelName)
        if (isNotificationEnabledInAndroidO(channel)) {
            // A channel with no sound set plays nothing.
            channel?.sound?.let { beeperService?.playNotificationSound(it) }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun isNotificationEnabledInAndroidO(channel: NotificationChannel?): Boolean {
        // LOW, MIN and NONE channels fail this check. For example, DEFAULT (3) passes and LOW (2)
        // does not.
        return notificationManager.get().areNotificationsEnabled()
            && channel != null
            && channel.importance > NotificationManager.IMPORTANCE_LOW
    }
}
