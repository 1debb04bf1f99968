package com.wellaria.base.repository

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Where the driver's geofence transitions are reported (base URL ends in "v3/"). */
interface LocationApi {
    @POST("drivers/me/geofence-transitions")
    fun updateFenceTransition(@Body transitions: String): Call<Void>
}
