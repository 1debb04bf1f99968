package com.wellaria.app.fans.view

import com.wellaria.base.profile.driver.DriverProfile

/** The fans screen as FanPresenter drives it. */
interface IFanView {
    fun showProgress()
    fun hideProgress()
    fun showError(error: Throwable)
    fun showDriverProfile(profile: DriverProfile)
}

class IFanViewState
