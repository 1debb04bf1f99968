/*
 * Decides the first screen the app opens. It can relaunch itself as a new task, or go to driver
 * login or the home screen once the base class has run its own step. The auto-login and
 * change-domain flags are carried over to login.
 */
package com.wellaria.app.launcher.view

import android.content.Intent
import com.wellaria.app.login.view.DriverLoginActivity
import com.wellaria.app.request.view.HomeActivity
import com.wellaria.core.BundleBuilder

class LauncherActivity : AbstractLauncherActivity() {

    override fun restart() {
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the relaunched
        // launcher starts with an empty back stack.
        startActivity(Intent(this, LauncherActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun navigateToLogin() {
        super.navigateToLogin()
        // If the extras or the key are missing, the value falls back to false.
        val isAutoLogin = intent.extras?.getBoolean("key_auto_login", false) ?: false
        val isChangeDomain = intent.extras?.getBoolean("key_is_change_domain", false) ?: false
        val bundle = BundleBuilder().putBoolean("key_auto_login", isAutoLogin).putBoolean("key_is_change_domain", isChangeDomain).build()
        navigateToActivity(DriverLoginActivity::class.java, bundle)
    }

    override fun navigateToLanding() {
        super.navigateToLanding()
        navigateToActivity(HomeActivity::class.java, null) // pass next screen here.
    }
}
