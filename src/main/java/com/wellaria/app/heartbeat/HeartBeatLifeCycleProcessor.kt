/*
 * Runs the heartbeat only while the observed lifecycle is started, starting the manager on
 * ON_START and stopping it on ON_STOP.
 */
package com.wellaria.app.heartbeat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.wellaria.base.city.Settings

class HeartBeatLifeCycleProcessor(
    private val heartBeatManager: HeartBeatManager,
    private val settings: Settings
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // The interval is read from settings again at each start.
        heartBeatManager.start(settings.city.heartbeatInterval)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        heartBeatManager.stop()
    }
}
