// Stand-in for Chat SDK 4's FirebaseNetworkAdapter (Chat SDK isn't served here): the network
// adapter with the Firebase login and event handlers of this stand-in; push is left for the app.
package co.chatsdk.firebase;

import co.chatsdk.core.base.BaseNetworkAdapter;

public class FirebaseNetworkAdapter extends BaseNetworkAdapter {

    public FirebaseNetworkAdapter() {
        auth = new FirebaseAuthenticationHandler();
        events = new FirebaseEventHandler();
    }
}
