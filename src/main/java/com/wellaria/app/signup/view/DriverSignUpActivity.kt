package com.wellaria.app.signup.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/**
 * The driver sign-up screen, opened from the login form (request code 1000). For now a plain
 * screen with its title: the sign-up web page (DriverSignUpPresenter, DriverSignUpWebAppInterface)
 * comes with a later issue.
 */
class DriverSignUpActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.login_title_sign_up)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
    }
}
