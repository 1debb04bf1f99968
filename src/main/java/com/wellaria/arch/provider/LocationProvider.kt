package com.wellaria.arch.provider

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.wellaria.base.callbacks.Callback

/** The device's last known position. */
class LocationProvider(private val context: Context) {

    /** Hands the newest last known fix to [callback]; says nothing without one or without the permission. */
    fun getLocation(callback: Callback<Location>) {
        lastFix()?.let { callback.onSuccess(it) }
    }

    /** Like [getLocation], but always answers: the fix, or a failure without one or without the permission. */
    fun requestLocation(callback: Callback<Location>) {
        val location = lastFix()
        if (location != null) callback.onSuccess(location) else callback.onFailure(IllegalStateException("No location"))
    }

    /**
     * Hands each new fix of the enabled providers (not the passive one, which repeats them) to
     * [listener], on the main thread; none without the permission.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(listener: LocationListener) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        (manager.getProviders(true) - LocationManager.PASSIVE_PROVIDER).forEach {
            manager.requestLocationUpdates(it, UPDATE_INTERVAL_MS, 0f, listener, Looper.getMainLooper())
        }
    }

    fun removeLocationUpdates(listener: LocationListener) =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(listener)

    @SuppressLint("MissingPermission")
    private fun lastFix(): Location? {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    private companion object {
        const val UPDATE_INTERVAL_MS = 30_000L
    }
}
