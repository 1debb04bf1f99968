/*
 * Shows the settings screen and handles a change of city. initInstance adds the volume fragment
 * and fills the city row from the injected Settings. A click on that row opens
 * CitySelectionDialog, which reports back to onCitySelected. A different city's id is stored in
 * AppPreference, and then the task restarts at the launcher.
 */
package com.wellaria.app.settings.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.wellaria.app.R
import com.wellaria.app.launcher.view.LauncherActivity
import com.wellaria.app.settings.CitySelectionDialog
import com.wellaria.app.settings.OrderNotificationFragment
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.base.city.City
import com.wellaria.base.city.Settings
import com.wellaria.base.local.AppPreference
import javax.inject.Inject

/**
 * Settings: the order-notification volume (OrderNotificationFragment) and the city. A new city is
 * kept and, as the region choice does, the launcher syncs its settings and rebuilds the graph.
 */
class SettingsActivity : AbstractUserActivity(), CitySelectionDialog.CitySelectionListener {

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var preference: AppPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fields are lateinit, so they must be injected before anything reads them, as the
        // city row and onCitySelected do.
        getActivityComponent().inject(this)
        onInit(savedInstanceState, R.layout.activity_settings, R.string.settings_settings)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the volume fragment itself, so adding it
        // again would stack a second copy under the same tag.
        if (savedInstanceState == null) {
            // commitNow makes the fragment findable by TAG_VOLUME at once, which the city row's
            // click relies on.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, OrderNotificationFragment.newInstance(), TAG_VOLUME).commitNow()
        }
        findViewById<TextView>(R.id.tvCity).apply {
            text = getString(R.string.settings_city, settings.city.name.value)
            setOnClickListener {
                // The builder gets the volume fragment, looked up by its tag; the !! throws if it
                // is not there.
                CitySelectionDialog.Builder(supportFragmentManager.findFragmentByTag(TAG_VOLUME)!!, settings.country.cities)
                    .setListener(this@SettingsActivity)
                    .show(supportFragmentManager, TAG_CITY)
            }
        }
    }

    override fun onCitySelected(city: City) {
        // Picking the city already stored changes nothing and skips the restart.
        if (city.id == preference.currentCity) return
        preference.currentCity = city.id
        // Clearing the task removes every screen on the back stack, this one included, so the app
        // starts afresh from the launcher with the new city.
        startActivity(Intent(this, LauncherActivity::class.java)
            .putExtra("key_is_change_domain", true)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val TAG_VOLUME = "SettingsActivity_volume"
        const val TAG_CITY = "SettingsActivity_city"
    }
}
