package com.wellaria.arch.activity

import android.os.Bundle
import app.dependency.ActivityComponent

/** Base of the signed-in driver's screens that inject themselves through the activity component. */
abstract class AbstractUserActivity : AbstractActivity() {

    fun getActivityComponent(): ActivityComponent = buildActivityComponent()

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        initViews(savedInstanceState, extras)
    }

    /** Binds the toolbar of the layout set and shows [title] in it. */
    fun setupToolbar(savedInstanceState: Bundle?, title: String) = onInit(savedInstanceState, title)

    /** Shows [layoutId] with its toolbar titled [title], then runs [initViews]. */
    protected fun setupContentView(savedInstanceState: Bundle?, layoutId: Int, title: Int) =
        onInit(savedInstanceState, layoutId, title)

    /** Sets up the screen's views once the layout and toolbar are there. */
    protected open fun initViews(savedState: Bundle?, intentExtras: Bundle?) {
    }

    /** Sets the toolbar up as the action bar, with back. */
    protected open fun setupToolbar() = super.setToolBar()

    override fun setToolBar() = setupToolbar()
}
