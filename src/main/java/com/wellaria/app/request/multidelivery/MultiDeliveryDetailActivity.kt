/*
 * Hosts the multi-delivery detail screen by setting up the shared tab layout with the request
 * title and, on a first start only, placing a MultiDeliveryDetailFragment for the order ID passed
 * in the launching extras.
 */
package com.wellaria.app.request.multidelivery

import android.os.Bundle
import androidx.fragment.app.commit
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractUserNavigableActivity

class MultiDeliveryDetailActivity : AbstractUserNavigableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView(
            savedInstanceState = savedInstanceState,
            layoutId = R.layout.activity_core_tab,
            title = R.string.settings_request
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Set after the default back handling so this slide pair replaces the default exit
        // animation.
        overridePendingTransition(
            R.anim.activity_slide_in_left,
            R.anim.activity_slide_out_right
        )
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        super.initInstance(extras, savedInstanceState)

        getActivityComponent().inject(this)

        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // here again would stack a duplicate.
        val isFragmentRecreated = savedInstanceState != null
        if (!isFragmentRecreated) {
            // Throws IllegalArgumentException when the launching Intent carries no key_order_id
            // extra, so callers must always supply it.
            val orderId = requireNotNull(extras?.getString("key_order_id"))
            // Create a new Fragment to be placed in the activity layout
            val fragment = MultiDeliveryDetailFragment.newInstance(orderId)

            // Place the fragment in the container
            supportFragmentManager.commit { replace(R.id.container, fragment, TAG) }
        }
    }

    override val rootMenu: Int = ROOT_MENU

    companion object {

        private const val ROOT_MENU = 1
        private const val TAG = "multi_delivery_request_detail"

    }
}
