/*
 * Hosts the parcel list for one stop of a multi-delivery order. It reads the stop type and parcels
 * from the launching intent, hands them to MultiDeliveryParcelListFragment, and uses the type to
 * choose the screen title.
 */
package com.wellaria.app.request.multidelivery.order

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.app.request.enums.DeliveryStopType
import com.wellaria.arch.activity.AbstractUserActivity

class MultiDeliveryParcelListActivity : AbstractUserActivity() {
    override fun onBackPressed() {
        super.onBackPressed()
        // Going back plays a slide-right transition in place of the default one.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_barebone)

        // A missing "stop_type" extra falls back to DROP. A string that names no constant makes
        // valueOf throw.
        val stopTypeStr =
            intent.getStringExtra("stop_type") ?: DeliveryStopType.DROP.name

        val stopType = DeliveryStopType.valueOf(stopTypeStr)

        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would discard its state.
        if (savedInstanceState == null) {
            val fragment = MultiDeliveryParcelListFragment.newInstance(stopType, intent.getSerializableExtra("parcels"))
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.container, fragment, "multi_delivery_pickup_list")
            }.commit()
        }
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setTitle(stopType)
    }

    /**
     * The when covers exactly PICKUP and DROP, so a new stop type needs its title added here.
     */
    fun setTitle(stopType: DeliveryStopType) {
        setTitle(
            when (stopType) {
                DeliveryStopType.PICKUP -> R.string.multi_delivery_confirm_parcel_pickup_screen_title
                DeliveryStopType.DROP -> R.string.multi_delivery_confirm_parcel_delivery_screen_title
            }
        )
    }

    companion object
}
