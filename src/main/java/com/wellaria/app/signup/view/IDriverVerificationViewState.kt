package com.wellaria.app.signup.view

/** View state that DriverVerificationPresenter keeps across detach and attach; the form keeps nothing. */
class IDriverVerificationViewState
