package com.wellaria.base.login

import com.wellaria.app.chatpush.FirebaseChatHelper
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.local.AppPreference
import com.wellaria.base.profile.driver.DriverProfile
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/** Logs the driver in with the server and keeps the session it answers with; signs the driver in to the chat. */
class LoginHelper(
    private val api: KrakenApi,
    private val authProvider: AuthProvider,
    private val profileProvider: DriverProfileProvider,
    private val preference: AppPreference,
    private val chatHelper: FirebaseChatHelper
) {
    fun login(phone: String?, password: String?, callback: Callback<DriverProfile>) {
        api.login(LoginRequest(phone.orEmpty(), password.orEmpty()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                authProvider.startSession(it.token, it.driver)
                profileProvider.profile = it.driver
                preference.driverNumber = phone
                preference.driverId = it.driver.id
                // The driver joins the chat with the custom token that came with the session.
                if (it.chatToken.isNotEmpty()) chatHelper.loginWithCustomToken(it.chatToken, {}, { Timber.w("Chat login failed") })
                callback.onSuccess(it.driver)
            }, { callback.onFailure(it) })
    }
}
