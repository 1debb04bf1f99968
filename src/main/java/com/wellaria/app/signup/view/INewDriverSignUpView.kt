/*
 * Declares what DriverSignUpPresenter asks of the screen: load a page and show its states, the two
 * completion messages, the locale, and leaving.
 */
package com.wellaria.app.signup.view

import java.util.Locale

/** The sign-up screen, as DriverSignUpPresenter drives it. */
interface INewDriverSignUpView {
    fun loadUrl(url: String)

    fun showLoading()

    fun showLoadError()

    fun showSignUpCompleted()

    fun showTrainingCompleted()

    fun updateLocale(locale: Locale)

    fun navigateToLogin()

    fun closeScreen()
}
