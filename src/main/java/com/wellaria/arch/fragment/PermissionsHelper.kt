package com.wellaria.arch.fragment

import androidx.fragment.app.Fragment

/** Asks for runtime permissions on behalf of the fragment attached to it, which gets the result. */
class PermissionsHelper {

    private var fragment: Fragment? = null

    fun attach(fragment: Fragment) {
        this.fragment = fragment
    }

    @Suppress("DEPRECATION")
    fun request(requestCode: Int, vararg permissions: String) {
        fragment?.requestPermissions(arrayOf(*permissions), requestCode)
    }
}
