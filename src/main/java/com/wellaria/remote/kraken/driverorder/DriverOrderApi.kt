package com.wellaria.remote.kraken.driverorder

import com.wellaria.domain.model.DriverOrder
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/** The Kraken driver-order API (same "v3/" base URL as KrakenApi). */
interface DriverOrderApi {

    /** The order [uid] with its stops and parcels, to the driver it is open or assigned to. */
    @GET("orders/{uid}")
    fun getOrder(@Header("Authorization") authorization: String, @Path("uid") uid: String): Single<DriverOrder>
}
