/*
 * Posts whether the GPS provider is enabled on the default EventBus, on each broadcast it
 * receives.
 */
package com.wellaria.arch.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.wellaria.base.event.system.GPSStateChangeEvent
import org.greenrobot.eventbus.EventBus

/** Tells the app's screens when GPS is turned on or off. */
class ProvidersReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is read; other providers don't change the posted value.
        EventBus.getDefault().post(GPSStateChangeEvent(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)))
    }
}
