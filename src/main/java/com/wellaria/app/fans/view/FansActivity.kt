/*
 * Hosts the fans screen: onInit sets the barebone layout and the account_fans title, and
 * initInstance adds FansFragment to the container.
 */
package com.wellaria.app.fans.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractUserActivity

/** Hosts FansFragment. */
class FansActivity : AbstractUserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.account_fans)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, FansFragment()).commit()
        }
    }
}
