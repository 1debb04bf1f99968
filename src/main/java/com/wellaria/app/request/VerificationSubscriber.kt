/*
 * An EventBus handler that starts DriverVerificationActivity from the held context each time a
 * NeedDriverVerificationEvent is posted to a bus it is registered with.
 */
package com.wellaria.app.request

import android.content.Context
import android.content.Intent
import com.wellaria.app.signup.view.DriverVerificationActivity
import com.wellaria.base.event.data.NeedDriverVerificationEvent
import org.greenrobot.eventbus.Subscribe

/** Opens the verification form when a driver must verify first. */
class VerificationSubscriber(private val context: Context) {

    @Subscribe
    fun onEvent(event: NeedDriverVerificationEvent) {
        context.startActivity(Intent(context, DriverVerificationActivity::class.java))
    }
}
