/*
 * Plays a notification sound from a bound Android service: clients bind, take the service from
 * BeeperServiceBinder, then call either overload. The resource overload gets an id from
 * NotificationCenter, builds an android.resource URI and passes it to the URI overload. Both
 * overloads are synchronized on the service instance.
 */
package com.wellaria.arch.service

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.wellaria.arch.push.NotificationCenter
import java.util.Locale

class BeeperService : Service() {

  private val beeperServiceBinder = BeeperServiceBinder()

  @Synchronized
  fun playNotificationSound(soundRes: Int, locale: Locale) {
    val soundResId = NotificationCenter.getSoundResource(soundRes, locale)
    val soundUri = Uri.Builder().scheme("android.resource")
        .authority(packageName)
        .appendPath("raw")
        .appendPath(resources.getResourceEntryName(soundResId))
        .build()
    playNotificationSound(soundUri)
  }

  override fun onBind(intent: Intent): IBinder {
    return beeperServiceBinder
  }

  @Synchronized
  fun playNotificationSound(uri: Uri) {
    val r = RingtoneManager.getRingtone(this, uri)
    // Audio attributes exist from Lollipop on; older releases set the notification stream type
    // instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      r.audioAttributes = AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
          .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
          .build()
    } else {
      @Suppress("DEPRECATION")
      r.streamType = AudioManager.STREAM_NOTIFICATION
    }
    // getRingtone returns a new Ringtone each call, so this checks only that new object.
    if (!r.isPlaying) {
      r.play()
    }
  }

  inner class BeeperServiceBinder : Binder() {
    val service: BeeperService
      get() = this@BeeperService
  }
}
