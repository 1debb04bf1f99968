package com.wellaria.base.profile.driver

import com.wellaria.base.auth.IAuthProvider
import com.wellaria.remote.network.api.KrakenApi

/** Fetches the signed-in driver's profile from the server and keeps it in [provider]. */
class DriverProfileRepository(
    private val api: KrakenApi,
    private val auth: IAuthProvider,
    private val provider: DriverProfileProvider
) {
    val profile
        get() = api.getProfile("Bearer ${auth.token}").doOnSuccess { provider.profile = it }
}
