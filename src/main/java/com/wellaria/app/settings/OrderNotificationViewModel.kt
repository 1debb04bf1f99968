/*
 * Holds two separate values for the order-notification screen. The int volume level is stored and
 * read back directly and is not observed. notificationVolume emits each volume passed to
 * onVolumeSelected.
 */
package com.wellaria.app.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.wellaria.base.settings.ordernotification.NotificationVolume

/** The order-notification volume the driver picks, and the system volume to restore after. */
class OrderNotificationViewModel : ViewModel() {

    private var volumeLevel = 0

    private val mutableVolume = MutableLiveData<NotificationVolume>()

    val notificationVolume: LiveData<NotificationVolume> = mutableVolume

    fun setVolumeLevel(level: Int) {
        volumeLevel = level
    }

    fun getVolumeLevel() = volumeLevel

    fun onVolumeSelected(volume: NotificationVolume) {
        // setValue must be called on the main thread.
        mutableVolume.value = volume
    }
}
