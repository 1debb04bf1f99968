/*
 * Drives the driver login screen. It fills the form model from the stored phone, password and
 * remember-password flag, checks that both fields are filled, and passes the credentials to the
 * app helper's callback-based login. Success goes to loginSuccess and failure to loginFailure,
 * which hides progress and shows the error. with must run before setLastUsedInfo for the
 * auto-login flag to count, and login, resetPassword and signUp all call the view, so they belong
 * after attach.
 */
package com.wellaria.app.login.presenter

import android.app.Application
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.wellaria.analytics.centraltracker.ICentralTracker
import com.wellaria.app.App
import com.wellaria.app.heartbeat.HeartBeatManager
import com.wellaria.app.login.view.IDriverLoginView
import com.wellaria.app.login.view.IDriverLoginViewState
import com.wellaria.arch.service.JobProvider
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.cache.Cache
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.callbacks.OnFailureListener
import com.wellaria.base.callbacks.OnSuccessListener
import com.wellaria.base.city.Settings
import com.wellaria.base.local.AppPreference
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.profile.driver.DriverProfile
import com.wellaria.base.provider.scope.Value
import com.wellaria.core.BundleBuilder
import dagger.Lazy

/**
 * Each Lazy dependency is resolved with get() only where it is used, so none is built until a
 * method needs it.
 */
class DriverLoginPresenter(
    private val jobProvider: JobProvider,
    @param:Value(0) private val globalPreference: SharedPreferences,
    private val authProvider: Lazy<IAuthProvider>,
    private val preference: Lazy<AppPreference>,
    private val tracker: Lazy<ICentralTracker>,
    private val cache: Lazy<Cache>,
    private val heartBeatService: Lazy<HeartBeatManager>,
    private val settings: Lazy<Settings>,
    private val app: Application) : AbstractPresenter<IDriverLoginView, IDriverLoginViewState>(IDriverLoginViewState()) {

    /**
     * login reads the phone, password and rememberPassword fields, and setLastUsedInfo writes
     * them.
     */
    val model = DriverLoginModel()

    /**
     * Stays false unless a bundle with key_auto_login set to true is passed to with, so
     * setLastUsedInfo normally only fills the form.
     */
    private var autoLogin = false

    fun setLastUsedInfo() {
        setLastUsedPhone()
        setLastUsedPassword()
        // Runs after both fields are restored, so login checks the restored values, and an empty
        // stored password still stops at showPasswordEmpty.
        if (autoLogin) {
            login()
        }
    }

    fun with(data: Bundle?) {
        if (data != null) {
            // A null bundle leaves the earlier flag as it was.
            autoLogin = data.getBoolean("key_auto_login", false)
        }

    }

    override fun attach(view: IDriverLoginView) {
        super.attach(view)
        if (!preference.get().isLocaleSet) {
            view.showLocaleSetting()
        }
    }

    fun login() {
        // The phone is checked first, so when both fields are empty only the phone error shows.
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(model.phone.get())) {
            view.showPhoneEmpty()
            return
        } else if (TextUtils.isEmpty(model.password.get())) {
            view.showPasswordEmpty()
            return
        }
        view.showProgress()


        val appComponent = (app as App).component
        val appHelper = appComponent.helper()

        appHelper.login(
            model.phone.get(),
            model.password.get(),
            Callback<DriverProfile>()
                .setOnSuccessListener(object : OnSuccessListener<DriverProfile> {
                    override fun onSuccess(driverProfile: DriverProfile) {
                        // The password and remember flag are read from the model when the callback
                        // fires, not when login started.
                        loginSuccess(driverProfile.id, model.password.get(), model.rememberPassword.get())
                    }
                })
                .setOnFailureListener(object : OnFailureListener {
                    override fun onFailure(error: Throwable) {

                        loginFailure(error)
                    }
                })
        )

    }

    fun resetPassword() {

        view.navigateToVerify(
            BundleBuilder()
                .putString("_key_phone", model.phone.get())
                .build()
        )
    }

    fun signUp() {
        val cacheLookup = cache.get().lookup

        val url = cacheLookup?.urlMap?.get("DRIVER_REGISTRATION_URL")?.url ?: ""
        // KitKat and newer open the registration page and ignore url. Older versions get url,
        // which is empty when the lookup or its DRIVER_REGISTRATION_URL entry is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.openRegistrationPage()
        } else {
            view.openRegistrationUrl(url)
        }
    }

    /**
     * Runs in order: persist the password choice, tag the tracker, start Freshchat (if the login
     * enabled it), schedule jobs, then update the view and start heartbeats.
     */
    fun loginSuccess(driverId: String, password: String?, isSavePassword: Boolean) {
        savePassword(password, isSavePassword)
        tracker.get().setUserId(driverId)
        (app as App).initFreshchat()
        jobProvider.scheduleJobs()
        view.hideProgress()
        view.onLoginSuccess()
        startSendingHeartBeat()
    }

    private fun loginFailure(error: Throwable) {
        view.hideProgress()
        view.showLoginError(error)
    }

    private fun savePassword(password: String?, isSavePassword: Boolean) {
        val passwordToSave: String?
        if (!isSavePassword) {
            passwordToSave = ""
        } else {
            passwordToSave = password
        }
        authProvider.get().setLastUsedPassword("key_last_password_phone_local", passwordToSave)
        globalPreference.edit().putBoolean("key_last_save_password", isSavePassword).apply()
    }

    private fun setLastUsedPassword() {
        // Defaults to true when nothing is stored, so remember-password starts checked on first
        // use.
        val isLastUsedSavePassword = globalPreference.getBoolean("key_last_save_password", true)
        model.rememberPassword.set(isLastUsedSavePassword)
        val lastUsedPassword = authProvider.get().getLastUsedPassword("key_last_password_phone_local")
        model.password.set(lastUsedPassword)
    }

    private fun setLastUsedPhone() {
        model.phone.set(preference.get().driverNumber)
    }

    private fun startSendingHeartBeat() {
        // The heartbeat is driven only by assigning this interval from the current city's
        // settings.
        heartBeatService.get().interval = settings.get().city.heartbeatInterval
    }

    companion object
}
