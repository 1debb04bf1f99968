package com.wellaria.arch.service

import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.os.IBinder
import com.wellaria.app.App
import com.wellaria.arch.provider.LocationProvider
import com.wellaria.base.api.ApiCallback
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.event.system.LocationChangeEvent
import com.wellaria.base.local.AppPreference
import com.wellaria.base.repository.LocationApi
import dagger.Lazy
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * Runs while a driver works: each new position goes to the screens (sticky [LocationChangeEvent])
 * and, while the driver is on duty, to the server.
 */
class LocationUpdateService : Service(), LocationListener {

    @Inject
    lateinit var locationProvider: LocationProvider
    @Inject
    lateinit var locationApi: Lazy<LocationApi>
    @Inject
    lateinit var preference: Lazy<AppPreference>
    @Inject
    lateinit var authProvider: Lazy<IAuthProvider>
    @Inject
    lateinit var bus: EventBus

    override fun onCreate() {
        super.onCreate()
        (application as App).component.inject(this)
    }

    override fun onLocationChanged(location: Location) {
        bus.postSticky(LocationChangeEvent(location))
        if (preference.get().isDriverOnline && authProvider.get().isSessionAvailable) {
            locationApi.get().updateLocation(location.latitude, location.longitude).enqueue(ApiCallback())
        }
    }

    override fun onDestroy() {
        locationProvider.removeLocationUpdates(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** Each start asks again: a start once the permission is granted begins the updates. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        locationProvider.requestLocationUpdates(this)
        return START_STICKY
    }
}
