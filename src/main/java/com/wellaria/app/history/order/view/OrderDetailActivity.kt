package com.wellaria.app.history.order.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/**
 * Host of the driver's order (key_order_id, key_order_uid), opened once a request is picked up.
 * For now a plain screen with its title: the order's detail (OrderDetailFragment) comes with the
 * van-order issue.
 */
class OrderDetailActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.settings_request)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
    }
}
