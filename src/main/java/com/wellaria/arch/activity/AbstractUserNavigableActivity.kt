package com.wellaria.arch.activity

import android.os.Bundle

/** Base of the signed-in driver's screens that open from one of the home's menus. */
abstract class AbstractUserNavigableActivity : AbstractUserActivity() {

    /** The home menu that the screen opens from. */
    abstract val rootMenu: Int

    /** Shows [layoutId] with its toolbar titled [title], then runs initInstance. */
    protected fun initView(savedInstanceState: Bundle?, layoutId: Int, title: Int) =
        onInit(savedInstanceState, layoutId, title)
}
