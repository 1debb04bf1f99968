// Stand-in for Chat SDK 4's PushHandler (Chat SDK isn't served here): the chat's push side; the
// app puts its own in ChatSDK.a().push. The authentication handler subscribes the user's channel
// on login and unsubscribes it on logout.
package co.chatsdk.core.handlers;

import co.chatsdk.core.interfaces.BroadcastHandler;

public interface PushHandler {

    void subscribeToPushChannel(String channel);

    void unsubscribeToPushChannel(String channel);

    BroadcastHandler getBroadcastHandler();

    void setBroadcastHandler(BroadcastHandler broadcastHandler);
}
