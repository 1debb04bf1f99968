package com.wellaria.app.settings.view

import com.wellaria.chat.ZendeskPermissionHelper

/** The account tab as AccountPresenter drives it. */
interface IAccountView : ZendeskPermissionHelper {

    fun setIsMaster(isMaster: Boolean)

    fun startFreshChat()

    fun showProgress()

    fun hideProgress()

    fun finishLogout()
}
