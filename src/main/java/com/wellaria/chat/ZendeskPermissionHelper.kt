package com.wellaria.chat

import android.os.Bundle
import com.zopim.android.sdk.api.ZopimChat

/** A screen that opens the Zendesk chat once the draw-over-other-apps permission allows it. */
interface ZendeskPermissionHelper {

    fun startZendesk(sessionConfig: ZopimChat.SessionConfig?, data: Bundle?)

    fun checkOverlayPermission()
}
