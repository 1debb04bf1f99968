/*
 * Declares the calls a launch screen takes: presenter attachment, launch done or retry, restart,
 * navigation to login or landing, a network error and two update dialogs.
 */
package com.wellaria.app.launcher.view

import com.wellaria.base.update.Update
import com.wellaria.base.update.Updater

/** The launch screen as LauncherPresenter drives it. */
interface LauncherView {
    fun attachPresenter()
    fun onLaunchComplete()
    fun onRetryLaunch()
    fun restart()
    fun navigateToLogin()
    fun navigateToLanding()
    fun showNetworkError()
    fun showOptionalUpdateDialog(updater: Updater, update: Update)
    fun showMandatoryUpdateDialog(updater: Updater, update: Update)
}
