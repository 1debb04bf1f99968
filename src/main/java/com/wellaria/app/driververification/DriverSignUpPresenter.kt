/*
 * Runs a sign-up web page through a view. onCompleteInit picks the registration URL from the
 * cached lookup, falling back to about:blank, and turns it into a training-booking URL when the
 * bundle asks for training. It then tells the view to load the URL. Load callbacks toggle
 * isWebViewLoadError. When the page reports credentials, onSignedUp finds the country and city in
 * the cached countries, applies the matching locale, invalidates components and stores the login
 * details. The flags set along the way decide where aborting or completing leads.
 */
package com.wellaria.app.driververification

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import com.wellaria.app.settings.AppLocaleHelper
import com.wellaria.app.signup.view.INewDriverSignUpView
import com.wellaria.app.signup.view.INewDriverSignUpViewState
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.cache.Cache
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.local.AppPreference
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.provider.ComponentProvider
import com.wellaria.base.provider.scope.Value
import com.wellaria.base.signup.SignUpCredentials

class DriverSignUpPresenter(
        private val preference: dagger.Lazy<AppPreference>,
        private val authProvider: dagger.Lazy<IAuthProvider>,
        @Value(0)
        private val globalPreference: SharedPreferences,
        private val cache: dagger.Lazy<Cache>,
        private val componentProvider: dagger.Lazy<ComponentProvider>,
        private val appLocaleHelper: dagger.Lazy<AppLocaleHelper>,
        private var appConfiguration: AppConfiguration
) : AbstractPresenter<INewDriverSignUpView, INewDriverSignUpViewState>(INewDriverSignUpViewState()) {

    /**
     * The countries reference is read from the cache on first use and then kept for the
     * presenter's lifetime.
     */
    private val countriesDelegate by lazy {
        cache.get().countries
    }
    /**
     * Set by onLoadError and cleared by onLoadSuccess; only this class can write it, but others
     * can read it.
     */
    var isWebViewLoadError: Boolean = false
        private set
    private var isLocaleChanged: Boolean = false
    private var isSignedUp: Boolean = false
    private var isEnrollingToTraining: Boolean = false

    fun onLoadSuccess() {
        this.isWebViewLoadError = false
    }

    /**
     * Repeats the whole init, so the URL is rebuilt from the bundle; passing the same bundle keeps
     * training mode.
     */
    fun tryAgain(bundle: Bundle?) {
        onCompleteInit(bundle)
    }

    fun onSignUpCompleted() {
        if (isEnrollingToTraining) {
            view.showTrainingCompleted()
            return
        }
        view.showSignUpCompleted()
    }

    /**
     * A finished sign-up or a changed locale sends the user to login; the screen just closes only
     * when neither happened.
     */
    fun onSignUpAborted() {
        if (isSignedUp) {
            view.navigateToLogin()
            return
        }

        if (isLocaleChanged) {
            view.navigateToLogin()
        } else {
            view.closeScreen()
        }
    }

    fun onCompleteInit(bundle: Bundle?) {
        // Falls back to about:blank when the lookup, its URL map or the DRIVER_REGISTRATION_URL
        // entry is missing.
        var url = cache.get().lookup?.urlMap?.let {
            return@let it["DRIVER_REGISTRATION_URL"]?.url
        } ?: "about:blank"

        bundle?.also {
            // Only the exact value GO_TO_TRAINING enables training mode; once set, the flag is
            // never cleared and makes onSignUpCompleted show the training result.
            if (it["driverSignupKey"] == "GO_TO_TRAINING") {
                isEnrollingToTraining = true
                url = getTrainingUrl(url)
            }
        }

        view.loadUrl(url)
        view.showLoading()
    }

    fun onLoadError() {
        this.isWebViewLoadError = true
        view.showLoadError()
    }

    @SuppressLint("ApplySharedPref")
    private fun preFillUsernamePassword(username: String, password: String, country: String) {
        preference.get().driverNumber = username
        // The username goes into app preferences as the driver number, the password goes to the
        // auth provider under KEY_LAST_PASSWORD_PHONE_LOCALLY, and a global flag records that a
        // password was saved.
        authProvider.get().setLastUsedPassword(KEY_LAST_PASSWORD_PHONE_LOCALLY, password)
        // commit() writes synchronously, which is why the ApplySharedPref lint warning is
        // suppressed.
        globalPreference.edit().putBoolean(KEY_LAST_SAVE_PASSWORD, true).commit()
    }

    /**
     * Keeps the given URL and appends action=training-session-booking, the current auth token, the
     * configured revision, sort=-id and page[size]=1; appendQueryParameter percent-encodes keys
     * and values, so the brackets become %5B and %5D.
     */
    private fun getTrainingUrl(url: String): String {
        val uriBuilder = Uri.parse(url)
                .buildUpon()
        uriBuilder.appendQueryParameter("action", "training-session-booking")
        uriBuilder.appendQueryParameter("token", authProvider.get().token)

        appConfiguration.let {
            uriBuilder.appendQueryParameter("revision", it.revision.toString())
        }
        uriBuilder.appendQueryParameter("sort", "-id")
        uriBuilder.appendQueryParameter("page[size]", "1")

        return uriBuilder.build().toString()
    }

    fun onSignedUp(signUpCredentials: SignUpCredentials) {
        // If the page's country or city id is not in the cached list, the method returns without
        // changing any state.
        val country = getCountries().firstOrNull {
            it.id == signUpCredentials.country
        } ?: return
        val city = country.cities?.firstOrNull {
            it.id == signUpCredentials.city
        } ?: return

        val localeHelper = appLocaleHelper.get()
        val localeConfig = localeHelper.getLocaleConfig(country, city, signUpCredentials.language)
        // With no matching locale config, nothing is applied or stored and both flags stay
        // unchanged.
        if (null != localeConfig) {
            localeHelper.applyLocaleConfig(localeConfig)
            view.updateLocale(localeConfig.locale)
            componentProvider.get().invalidate()
            isLocaleChanged = true
            // Credentials are stored, and isSignedUp set, only when both username and password are
            // non-blank.
            if (!signUpCredentials.username.isNullOrBlank() &&
                    !signUpCredentials.password.isNullOrBlank()) {
                preFillUsernamePassword(signUpCredentials.username!!, signUpCredentials.password!!,
                        country.id)
                isSignedUp = true
            }
        }
    }

    private fun getCountries() = countriesDelegate

    companion object {
        const val KEY_LAST_PASSWORD_PHONE_LOCALLY = "key_last_password_phone_local"
        const val KEY_LAST_SAVE_PASSWORD = "key_last_save_password"
    }
}
