package com.wellaria.app.login.view

import android.os.Bundle

/**
 * What DriverLoginPresenter asks of the login screen. DriverLoginFragment implements it; the
 * presenter calls it only while the fragment is attached (onResume to onPause).
 */
interface IDriverLoginView {

    /** No region has been chosen yet: ask for one. */
    fun showLocaleSetting()

    /** Login was tried with an empty phone number. */
    fun showPhoneEmpty()

    /** Login was tried with an empty password. */
    fun showPasswordEmpty()

    fun showProgress()

    fun hideProgress()

    /** The driver is logged in: leave the login screen. */
    fun onLoginSuccess()

    fun showLoginError(error: Throwable)

    /** Opens the password-reset request; [bundle] holds the typed phone under "_key_phone". */
    fun navigateToVerify(bundle: Bundle)

    /** Opens the in-app sign-up screen. */
    fun openRegistrationPage()

    /** Opens the sign-up page at [url] in the browser (old Android versions). */
    fun openRegistrationUrl(url: String)
}
