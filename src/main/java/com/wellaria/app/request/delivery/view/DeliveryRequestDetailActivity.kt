/*
 * Hosts the partner delivery request fragment in a bare layout, titled with the request string,
 * and hands it the launch extras unchanged as its arguments.
 */
package com.wellaria.app.request.delivery.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/** Host of a partner's delivery request (DeliveryRequestDetailFragment), opened from the request list. */
class DeliveryRequestDetailActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.settings_request)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // Only on a first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, DeliveryRequestDetailFragment().apply { arguments = extras }, TAG_DETAIL)
                .commit()
        }
    }

    companion object {
        const val TAG_DETAIL = "DeliveryRequestDetailActivity_detail_fragment"
    }
}
