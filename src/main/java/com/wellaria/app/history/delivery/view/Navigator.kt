package com.wellaria.app.history.delivery.view

import android.app.Activity
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.wellaria.base.order.LocationDetail
import com.wellaria.core.helper.IntentHelper
import javax.inject.Inject

/** Shows a stop's address, and navigates to it in the phone's map app. */
class Navigator @Inject constructor(private val activity: Activity) {

    fun bindAddress(stop: LocationDetail, view: TextView) {
        view.text = stop.address
    }

    fun navigate(latLng: LatLng) {
        IntentHelper.launchUrlIntent(activity, "google.navigation:q=${latLng.latitude},${latLng.longitude}")
    }
}
