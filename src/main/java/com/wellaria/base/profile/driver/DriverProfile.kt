package com.wellaria.base.profile.driver

import com.google.gson.annotations.SerializedName

class DriverProfile(
    val id: String = "",
    val name: String = "",
    val telephone: String = "",
    @SerializedName("verified")
    val isVerified: Boolean = false,
    val vehicleType: String = ""
)
