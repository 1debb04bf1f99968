package com.wellaria.app.signup.view

/** The verification screen's host: closes it once the form is done with. */
interface DriverVerificationFragmentCallback {
    fun onConfirmedExit()
}
