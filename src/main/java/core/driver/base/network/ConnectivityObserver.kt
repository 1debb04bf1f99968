package core.driver.base.network

import com.wellaria.base.event.system.ConnectivityChangeEvent
import org.greenrobot.eventbus.Subscribe

/** Keeps whether the device is online, as the last connectivity change said. */
class ConnectivityObserver {

    var isNetworkConnected = true
        private set

    @Subscribe
    fun onEvent(event: ConnectivityChangeEvent) {
        isNetworkConnected = event.isNetworkConnected
    }
}
