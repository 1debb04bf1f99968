// Stand-in for Zopim's ZopimChatApi (Zendesk Chat SDK, not served here): there is no chat service
// to hand a chat push to, so it is dropped.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.PushData;

public final class ZopimChatApi {

    private ZopimChatApi() {
    }

    public static void onMessageReceived(PushData pushData) {
    }
}
