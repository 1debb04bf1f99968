// Stand-in for Chat SDK 4's Firebase event handler (Chat SDK isn't served here): there is no
// Firebase database to listen to, so it only keeps the set of users being listened for.
package co.chatsdk.firebase;

import java.util.HashSet;
import java.util.Set;

import co.chatsdk.core.handlers.EventHandler;

public class FirebaseEventHandler implements EventHandler {

    private final Set<String> listenedUsers = new HashSet<>();

    @Override
    public synchronized void impl_currentUserOn(String entityID) {
        if (entityID != null) {
            listenedUsers.add(entityID);
        }
    }

    @Override
    public synchronized void impl_currentUserOff(String entityID) {
        listenedUsers.remove(entityID);
    }
}
