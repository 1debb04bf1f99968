package com.wellaria.base.auth

interface IAuthProvider {
    val isSessionAvailable: Boolean
    val driverId: String?
    val token: String?
    fun getLastUsedPassword(key: String): String?
    fun setLastUsedPassword(key: String, password: String?)
}
