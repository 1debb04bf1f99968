package com.wellaria.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.core.BundleBuilder
import com.zopim.android.sdk.api.ZopimChat

/**
 * Customer service's chat about an order. Zopim's chat screen is not served here (see the ZopimChat
 * stand-in): this plain screen is where the app hands the driver over to it, with the session's
 * config (its tags) and the order's people.
 */
class ChatActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.order_detail_help_live_chat)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
    }

    companion object {
        /** Opens customer service's chat with [config]'s tags, about no order in particular. */
        fun start(context: Context?, config: ZopimChat.SessionConfig?) =
            start(context, null, null, null, null, null, config)

        /** Opens the chat about order [orderId] between the client and the driver, with [config]'s tags. */
        fun start(
            context: Context?,
            orderId: String?,
            clientId: String?,
            clientName: String?,
            driverId: String?,
            driverName: String?,
            config: ZopimChat.SessionConfig?
        ) {
            context?.startActivity(Intent(context, ChatActivity::class.java)
                .putExtras(BundleBuilder().putString("key_order_id", orderId)
                    .putString("key_client_id", clientId).putString("key_client_name", clientName)
                    .putString("key_driver_id", driverId).putString("key_driver_name", driverName)
                    .putSerializable("key_session_config", config).build()))
        }
    }
}
