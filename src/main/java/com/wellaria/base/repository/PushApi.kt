package com.wellaria.base.repository

import io.reactivex.Completable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Registers the device's push token for the session's driver (the client adds the session). */
interface PushApi {
    @FormUrlEncoded
    @POST("drivers/me/push-token")
    fun registerPushToken(@Field("token") token: String?): Completable
}
