/*
 * Hosts the pickup request fragment in a bare layout, passes it the launch extras as arguments,
 * and adds a refresh action to the menu. The refresh goes through the PickUpViewModel kept for
 * this activity, so whatever holds that same instance can react to it and reload the request.
 */
package com.wellaria.app.request.order.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/**
 * Host of a pickup request's detail (OrderRequestDetailFragment), opened from the request list
 * with key_order, key_order_id and key_order_interest; its refresh action reloads the request.
 */
class OrderRequestDetailActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.settings_request)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // Only on a first creation, because the fragment manager restores the fragment after
        // recreation and a second add would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, OrderRequestDetailFragment().apply { arguments = extras }, TAG_DETAIL)
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_refresh, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item, such as the toolbar back, gets the default handling.
        if (item.itemId != R.id.action_refresh) return super.onOptionsItemSelected(item)
        // ViewModelProvider(this) returns the one instance kept for this activity, creating it on
        // first use, so the refresh reaches any fragment that asked the activity for it.
        ViewModelProvider(this)[PickUpViewModel::class.java].refresh()
        return true
    }

    companion object {
        const val TAG_DETAIL = "OrderRequestDetailActivity_detail_fragment"
    }
}
