package com.wellaria.app.heartbeat

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.wellaria.base.api.ApiCallback
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.local.AppPreference
import com.wellaria.base.repository.LocationApi
import dagger.Lazy

/**
 * Beats every [interval] seconds while started. Setting the interval (re)starts the beat. Each beat
 * records its time and, while the driver is signed in and on duty, sends the heartbeat.
 */
class HeartBeatManager(
    interval: Int,
    private val locationApi: Lazy<LocationApi>,
    private val preference: Lazy<AppPreference>,
    private val authProvider: Lazy<IAuthProvider>
) {

    private val handler = Handler(Looper.getMainLooper())
    private val beat = object : Runnable {
        override fun run() {
            lastBeatAt = SystemClock.elapsedRealtime()
            if (preference.get().isDriverOnline && authProvider.get().isSessionAvailable) {
                locationApi.get().sendHeartBeat().enqueue(ApiCallback())
            }
            handler.postDelayed(this, this@HeartBeatManager.interval * 1000L)
        }
    }

    var lastBeatAt = 0L
        private set

    var isRunning = false
        private set

    var interval: Int = interval
        set(value) {
            field = value
            start(value)
        }

    fun start(interval: Int) {
        if (interval != this.interval) {
            this.interval = interval // the setter starts the beat
            return
        }
        handler.removeCallbacks(beat)
        isRunning = true
        handler.post(beat)
    }

    fun stop() {
        isRunning = false
        handler.removeCallbacks(beat)
    }
}
