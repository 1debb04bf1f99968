package com.wellaria.arch.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Runs while a driver works; the location reports to the server come with the orders issue,
 * until then it only stays started.
 */
class LocationUpdateService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY
}
