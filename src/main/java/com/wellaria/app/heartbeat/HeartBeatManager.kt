package com.wellaria.app.heartbeat

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Beats every [interval] seconds while started. Setting the interval (re)starts the beat. The
 * heartbeat request to the server comes with the order jobs; here each beat records its time.
 */
class HeartBeatManager(interval: Int) {

    private val handler = Handler(Looper.getMainLooper())
    private val beat = object : Runnable {
        override fun run() {
            lastBeatAt = SystemClock.elapsedRealtime()
            handler.postDelayed(this, interval * 1000L)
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
