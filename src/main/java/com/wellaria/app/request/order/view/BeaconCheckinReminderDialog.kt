/*
 * A message dialog that supplies its own message and OK button, as resource ids, when it is
 * created without arguments.
 */
package com.wellaria.app.request.order.view

import android.os.Bundle
import androidx.core.os.bundleOf
import com.wellaria.app.R
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.MessageDialog

/** Reminds the driver to check in with the store's beacon on arrival. */
class BeaconCheckinReminderDialog : MessageDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only when none are set, so arguments given by a caller, or restored with the fragment,
        // are kept as they are.
        if (arguments == null) {
            arguments = bundleOf(
                AbstractDialog.KEY_MESSAGE + AbstractDialog.SUFFIX_RES to R.string.request_beacon_checkin_reminder,
                AbstractDialog.KEY_POSITIVE_BTN + AbstractDialog.SUFFIX_RES to R.string.btn_ok
            )
        }
        super.onCreate(savedInstanceState)
    }
}
