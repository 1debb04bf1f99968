/*
 * Hosts the driver login screen. It inflates a bare layout and adds one DriverLoginFragment under
 * a fixed tag. It then hides the toolbar.
 */
package com.wellaria.app.login.view

import android.os.Bundle
import androidx.core.view.isVisible
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

class DriverLoginActivity : AbstractActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.app_name)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, DriverLoginFragment().apply {
                arguments = Bundle().apply {
                    // Only the auto-login flag is passed on. It is false when the extras or the
                    // key are absent.
                    putBoolean("key_auto_login", extras?.getBoolean("key_auto_login") ?: false)
                }
            }, DRIVER_LOGIN_FRAGMENT).commit()
        }
        // This runs on every call, whether restored or not. The ?. skips it when there is no
        // toolbar.
        toolbar?.isVisible = false
    }

    companion object {
        const val DRIVER_LOGIN_FRAGMENT = "DriverLoginActivity_login_fragment"
    }

}
