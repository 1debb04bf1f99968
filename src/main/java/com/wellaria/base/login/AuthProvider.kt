package com.wellaria.base.login

import android.content.Context
import com.freshchat.consumer.sdk.Freshchat
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.profile.driver.DriverProfile

/** The driver's session: the server's token and the driver it belongs to, kept on the device. */
class AuthProvider(private val context: Context) : IAuthProvider {

    private val preferences = context.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE)

    override val token: String?
        get() = preferences.getString(KEY_TOKEN, null)

    override val driverId: String?
        get() = preferences.getString(KEY_DRIVER_ID, null)

    override val isSessionAvailable: Boolean
        get() = !token.isNullOrBlank()

    /** Freshchat support is on only for accounts the server enabled it for (its login says so). */
    val isFreshchatEnabled: Boolean
        get() = preferences.getBoolean(KEY_FRESHCHAT, false)

    fun startSession(token: String, profile: DriverProfile) {
        preferences.edit().putString(KEY_TOKEN, token).putString(KEY_DRIVER_ID, profile.id)
            .putBoolean(KEY_FRESHCHAT, profile.isFreshchatEnabled).apply()
    }

    override fun getLastUsedPassword(key: String): String? = preferences.getString(key, null)

    override fun setLastUsedPassword(key: String, password: String?) {
        preferences.edit().putString(key, password).apply()
    }

    /** Zendesk chat pushes need the messaging token; it is registered once the device has one. */
    fun setZendeskChatFcmToken() {
        preferences.edit().putBoolean(KEY_ZENDESK_TOKEN_SET, preferences.contains(KEY_FCM_TOKEN)).apply()
    }

    /** Freshchat's conversations are the driver's, once the push token is registered (when Freshchat is on). */
    fun setFreshchatUser() {
        if (isFreshchatEnabled) Freshchat.getInstance(context).identifyUser(driverId, null)
    }

    /** Zendesk chat's pushes reach the device once its token is registered. */
    fun setZendeskUser() {
        preferences.edit().putBoolean(KEY_ZENDESK_TOKEN_SET, true).apply()
    }

    fun onDestroy() = Unit

    /** Forgets the session: the launcher lands on login again. */
    fun endSession() {
        preferences.edit().remove(KEY_TOKEN).remove(KEY_DRIVER_ID).apply()
    }

    companion object {
        private const val KEY_TOKEN = "key_token"
        private const val KEY_DRIVER_ID = "key_driver_id"
        private const val KEY_FRESHCHAT = "key_freshchat_enabled"
        private const val KEY_FCM_TOKEN = "key_fcm_token"
        private const val KEY_ZENDESK_TOKEN_SET = "key_zendesk_token_set"
    }
}
