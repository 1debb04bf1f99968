/*
 * Starts the route delivery screen in a bare container layout and hands the activity's extras to
 * DeliveryDetailFragment as its arguments.
 */
package com.wellaria.app.history.delivery.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractUserActivity

/** Host of a partner route delivery the driver has taken (key_order_id, key_order_uid): its DeliveryDetailFragment. */
class DeliveryDetailActivity : AbstractUserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.settings_request)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, DeliveryDetailFragment().apply { arguments = extras })
                .commit()
        }
    }
}
