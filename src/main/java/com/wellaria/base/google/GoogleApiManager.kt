package com.wellaria.base.google

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.wellaria.arch.service.GeofenceService
import com.wellaria.base.order.LocationDetail
import timber.log.Timber

/** Holds the connection to Google's location APIs: the geofences of the driver's active order. */
class GoogleApiManager(private val context: Context) {
    var isConnected = false
        private set

    fun disconnectFromGoogleApiClient() {
        isConnected = false
    }

    /**
     * Registers the stops of the active order [orderUid] (request id "orderUid/stopId") with Play
     * services' geofencing, whose ENTER and EXIT transitions reach GeofenceService. A failure (no
     * Play services, no permission) is logged.
     */
    @SuppressLint("MissingPermission")
    fun registerGeofences(orderUid: String, stops: List<LocationDetail>) {
        if (stops.isEmpty()) return
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(stops.map {
                Geofence.Builder().setRequestId("$orderUid/${it.id}")
                    .setCircularRegion(it.lat, it.lng, GEOFENCE_RADIUS_M)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build()
            })
            .build()
        // Play services adds the transition to the intent, so it stays mutable.
        val intent = PendingIntent.getService(context, 0, Intent(context, GeofenceService::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        LocationServices.getGeofencingClient(context).addGeofences(request, intent)
            .addOnSuccessListener { isConnected = true }
            .addOnFailureListener { Timber.w(it, "Geofences of order %s not registered", orderUid) }
    }

    private companion object {
        const val GEOFENCE_RADIUS_M = 150f
    }
}
