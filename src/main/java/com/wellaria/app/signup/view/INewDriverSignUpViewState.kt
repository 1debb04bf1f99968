package com.wellaria.app.signup.view

/** View state that DriverSignUpPresenter keeps across detach and attach; the page keeps nothing. */
class INewDriverSignUpViewState
