/*
 * Turns a tapped push into a one-screen task stack that opens HomeActivity with the push's extras.
 */
package com.wellaria.base.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.wellaria.app.request.view.HomeActivity

/** Builds the screens a tapped push opens, with the home screen beneath. */
class NotificationRouter(private val context: Context) {
    /**
     * Only TAB_RECORDS sets GO_TO_ORDERS; any other tab stores null under KEY_TARGET_FRAGMENT. The
     * push type is put after the extras, so it replaces any extra with the same name.
     */
    fun getStack(tab: Int, type: Int, extras: Bundle): TaskStackBuilder =
        TaskStackBuilder.create(context).addNextIntent(
            Intent(context, HomeActivity::class.java)
                .putExtras(extras)
                .putExtra(HomeActivity.KEY_TARGET_FRAGMENT, if (tab == HomeActivity.TAB_RECORDS) HomeActivity.GO_TO_ORDERS else null)
                .putExtra("key_push_type", type)
        )
}
