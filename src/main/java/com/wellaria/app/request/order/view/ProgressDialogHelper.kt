/*
 * Shows a non-cancelable progress dialog under one fixed tag and dismisses it by that same tag.
 */
package com.wellaria.app.request.order.view

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.ProgressDialog

/** Shows and closes the request screens' busy dialog. */
object ProgressDialogHelper {
    /**
     * One tag for every caller, so dismiss closes whichever dialog show put into that fragment
     * manager.
     */
    private const val TAG = "ProgressDialogHelper_progress_dialog"

    @JvmStatic
    fun show(activity: Activity, fragmentManager: FragmentManager, title: Int, message: Int) {
        ProgressDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
            .show(fragmentManager, TAG)
    }

    @JvmStatic
    fun dismiss(fragmentManager: FragmentManager) = AbstractDialog.dismiss(fragmentManager, TAG)
}
