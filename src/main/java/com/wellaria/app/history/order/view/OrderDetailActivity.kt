package com.wellaria.app.history.order.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractUserActivity

/**
 * Host of the driver's van order (key_order_id, key_order_uid): its detail, OrderDetailFragment,
 * whose dialogs share the activity's view models.
 */
class OrderDetailActivity : AbstractUserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.settings_request)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, OrderDetailFragment().apply { arguments = extras }, TAG_DETAIL)
                .commit()
        }
    }

    companion object {
        const val TAG_DETAIL = "OrderDetailActivity_detail_fragment"
    }
}
