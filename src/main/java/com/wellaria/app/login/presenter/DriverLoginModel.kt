package com.wellaria.app.login.presenter

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/**
 * The login form's fields. LoginFragmentBinding binds them both ways to etPhone, etPassword and
 * rememberMe; DriverLoginPresenter fills them with the last used values and reads them on login.
 */
class DriverLoginModel {

    val phone = ObservableField<String>()

    val password = ObservableField<String>()

    /** Whether the password is kept for the next login. */
    val rememberPassword = ObservableBoolean()
}
