/*
 * Hosts the driver verification fragment in a bare layout. On first creation it adds the fragment
 * with the launch extras as arguments and itself as callback. Back presses reach the fragment
 * first, and the activity closes with a slide-down animation only when the fragment does not
 * handle them.
 */
package com.wellaria.app.signup.view

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.wellaria.app.R
import com.wellaria.app.dialog.SelectPhotoDialogViewModel
import com.wellaria.app.dialog.SelectPhotoDialogViewModelFactory
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.arch.BackPressHandler
import javax.inject.Inject

class DriverVerificationActivity : AbstractUserActivity(), DriverVerificationFragmentCallback {

    /**
     * The fragment also reaches this through DriverVerificationFragmentCallback; the transition is
     * overridden right after finish so that the exit animation is used.
     */
    override fun onConfirmedExit() {
        finish()
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_down)
    }

    override fun setToolBar() {
        super.setToolBar()
        toolbar?.setNavigationIcon(R.drawable.ic_icon_cancel)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        super.initInstance(extras, savedInstanceState)
        // Skipped on recreation so the fragment manager's restored fragment is not added a second
        // time; the callback is assigned only in this branch.
        if (savedInstanceState == null) {
            val driverVerificationFragment = DriverVerificationFragment()
            driverVerificationFragment.arguments = extras
            driverVerificationFragment.callback = this

            supportFragmentManager
                    .beginTransaction()
                    .add(
                            R.id.container,
                            driverVerificationFragment,
                            TAG_DRIVER_VERIFICATION_FRAGMENT)
                    .commit()
        }
    }

    override fun onBackPressed() {
        // The fragment may consume the back press before the screen is closed
        val child = supportFragmentManager
                .findFragmentByTag(TAG_DRIVER_VERIFICATION_FRAGMENT)
        // Closes when the fragment is missing, does not implement BackPressHandler, or returns
        // false.
        if (child !is BackPressHandler ||
                !child.onBackPressed()) {
            onConfirmedExit()
        }
    }

    @Inject
    protected lateinit var selectPhotoDialogViewModelFactory: SelectPhotoDialogViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the factory is set before anything that
        // super.onCreate triggers.
        getActivityComponent().inject(this)
        super.onCreate(savedInstanceState)

        // Creates the activity-scoped view model with the injected factory, so later lookups
        // scoped to this activity get the same instance.
        val selectPhotoViewModel = ViewModelProviders
                .of(this, selectPhotoDialogViewModelFactory)
                .get(SelectPhotoDialogViewModel::class.java)

        onInit(savedInstanceState, R.layout.activity_barebone,
                R.string.driver_verification_title)
    }

    companion object {
        private const val TAG_DRIVER_VERIFICATION_FRAGMENT =
                "DriverVerificationActivity_driver_verification_fragment"
    }
}
