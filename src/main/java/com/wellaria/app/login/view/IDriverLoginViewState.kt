package com.wellaria.app.login.view

/**
 * View state that DriverLoginPresenter keeps across detach and attach. The login screen keeps
 * nothing beyond its model yet.
 */
class IDriverLoginViewState
