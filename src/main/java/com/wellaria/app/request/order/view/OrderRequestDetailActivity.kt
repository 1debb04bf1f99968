package com.wellaria.app.request.order.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/**
 * Host of a pickup request's detail, opened from the request list with key_order, key_order_id
 * and key_order_interest. For now a plain screen with its title: the detail (OrderRequestDetailFragment)
 * comes with a later issue.
 */
class OrderRequestDetailActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.settings_request)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
    }
}
