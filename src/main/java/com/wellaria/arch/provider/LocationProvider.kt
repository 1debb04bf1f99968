package com.wellaria.arch.provider

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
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

    @SuppressLint("MissingPermission")
    private fun lastFix(): Location? {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
