package com.wellaria.base.user

import com.wellaria.base.api.NoOpResult
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.profile.driver.DriverProfile

/** The signed-in driver's profile on the server. */
interface IUserProfileStore {
    fun getUserProfile(callback: Callback<DriverProfile>)

    /** Turns proof of delivery on or off. */
    fun updatePod(enabled: Boolean, callback: Callback<NoOpResult>)
}
