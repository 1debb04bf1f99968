package com.wellaria.base.repository

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Where the driver's geofence transitions, position and heartbeat are reported (base URL ends in
 * "v3/"; the client adds the session).
 */
interface LocationApi {
    @FormUrlEncoded
    @POST("drivers/me/geofence-transitions")
    fun updateFenceTransition(@Field("transitions") transitions: String): Call<Void>

    @FormUrlEncoded
    @POST("drivers/me/location")
    fun updateLocation(@Field("lat") lat: Double, @Field("lng") lng: Double): Call<Void>

    @POST("drivers/me/heartbeat")
    fun sendHeartBeat(): Call<Void>
}
