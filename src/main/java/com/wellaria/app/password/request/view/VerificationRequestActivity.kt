package com.wellaria.app.password.request.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/**
 * The password-reset request screen, opened from the login form with the typed phone number in
 * its extras ("_key_phone"). For now a plain screen with its title: the request itself comes with
 * a later issue.
 */
class VerificationRequestActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.login_title_forget_password)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
    }
}
