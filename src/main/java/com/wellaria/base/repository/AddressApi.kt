package com.wellaria.base.repository

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/** Where the addresses a route showed for its stops are reported (the client adds the session). */
interface AddressApi {
    @PUT("orders/{orderId}/addresses")
    fun updateAddress(@Path("orderId") orderId: String, @Body conversions: List<AddressConversion>): Call<Void>
}

/** A stop's address line as the route showed it, with its position and how it was converted. */
class AddressConversion(val id: String, val address: String, val lat: Double, val lng: Double, val conversion: Int)
