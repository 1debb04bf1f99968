/*
 * Holds the driver's profile fields, each with a default, so a field missing from the data leaves
 * an empty value.
 */
package com.wellaria.base.profile.driver

import com.google.gson.annotations.SerializedName
import com.wellaria.base.city.Translation

/**
 * SerializedName maps the JSON names verified, master, pod and freshchatEnabled onto the
 * is-prefixed properties; AuthProvider stores isFreshchatEnabled when a session starts.
 */
class DriverProfile(
    val id: String = "",
    val name: String = "",
    val telephone: String = "",
    @SerializedName("verified")
    val isVerified: Boolean = false,
    val vehicleType: String = "",
    val vehicleNumber: String = "",
    val driverTierText: Translation? = null,
    val fans: Int = 0,
    @SerializedName("master")
    val isMaster: Boolean = false,
    @SerializedName("pod")
    val isPodEnabled: Boolean = false,
    val referralCode: String? = null,
    @SerializedName("freshchatEnabled")
    val isFreshchatEnabled: Boolean = false
)
