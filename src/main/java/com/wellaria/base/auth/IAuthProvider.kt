package com.wellaria.base.auth

interface IAuthProvider {
    val isSessionAvailable: Boolean
    val driverId: String?
    val token: String?
    /** The OAuth pair of the other apps' flavours; the driver app signs in with [token] only. */
    val clientId: String? get() = null
    val accessToken: String? get() = null
    fun getLastUsedPassword(key: String): String?
    fun setLastUsedPassword(key: String, password: String?)
}
