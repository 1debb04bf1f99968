package com.wellaria.arch.activity

import android.os.Bundle
import app.dependency.ActivityComponent

/** Base of the signed-in driver's screens that inject themselves through the activity component. */
abstract class AbstractUserActivity : AbstractActivity() {

    fun getActivityComponent(): ActivityComponent = buildActivityComponent()

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
    }

    /** Binds the toolbar of the layout set and shows [title] in it. */
    fun setupToolbar(savedInstanceState: Bundle?, title: String) = onInit(savedInstanceState, title)
}
