/*
 * Posts the connection state on the default EventBus each time the broadcast arrives, not only
 * when the state changes.
 */
package com.wellaria.arch.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.wellaria.base.event.system.ConnectivityChangeEvent
import org.greenrobot.eventbus.EventBus

/** Tells the app's screens when the network comes or goes. */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null, and the == true test turns that into
        // false.
        @Suppress("DEPRECATION")
        EventBus.getDefault().post(ConnectivityChangeEvent(manager.activeNetworkInfo?.isConnected == true))
    }
}
