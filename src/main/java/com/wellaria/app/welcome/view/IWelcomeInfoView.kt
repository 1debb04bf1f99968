/*
 * Declares what WelcomeInfoPresenter asks of a welcome page: its info, moving on, an action
 * target, a result code, and progress.
 */
package com.wellaria.app.welcome.view

import com.wellaria.base.cache.WelcomeInfo

/** A welcome page as WelcomeInfoPresenter drives it. */
interface IWelcomeInfoView {
    fun setWelcomeInfo(welcomeInfo: WelcomeInfo)
    fun goToNext()
    fun handledAction(target: String?)
    fun handlePodResult(resultCode: Int)
    fun showProgress()
    fun hideProgress()
}

class IWelcomeInfoViewState
