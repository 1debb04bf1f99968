package com.wellaria.app.history.delivery.view

import android.content.Intent
import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/**
 * Host of a route order's stop (StopDetailFragment; key_order_uid, key_order_id, key_stop_id),
 * opened by the route detail for result 1004. Started again with _result_code (the stop's step
 * done), it hands that result and its extras back to the route detail and closes.
 */
class StopDetailActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.records_stop_details)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        if (extras?.containsKey(KEY_RESULT_CODE) == true) {
            setResult(extras.getInt(KEY_RESULT_CODE), Intent().putExtras(extras))
            finish()
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, StopDetailFragment().apply { arguments = extras })
                .commit()
        }
    }

    companion object {
        const val KEY_RESULT_CODE = "_result_code"
    }
}
