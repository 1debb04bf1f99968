// Stand-in for Chat SDK 4's BroadcastHandler (Chat SDK isn't served here): handles a chat push
// delivered as an intent.
package co.chatsdk.core.interfaces;

import android.content.Context;
import android.content.Intent;

public interface BroadcastHandler {

    void onReceive(Context context, Intent intent);
}
