// Stand-in for Chat SDK 4's search handler (Chat SDK isn't served here): the chat backend's users,
// in memory. A user is known once signed in to the chat (here or, for a customer, in their app:
// tests add them with addUser); a search copies the found user into the local store.
package co.chatsdk.core.handlers;

import java.util.HashMap;
import java.util.Map;

import co.chatsdk.core.dao.User;
import co.chatsdk.core.session.ChatSDK;
import io.reactivex.Observable;

public class SearchHandler {

    private final Map<String, String> users = new HashMap<>();

    /** The backend learns of user [entityID] named [name]. */
    public synchronized void addUser(String entityID, String name) {
        users.put(entityID, name);
    }

    /** Emits the backend's user with this id, if there is one, then completes. */
    public Observable<User> usersForIndex(String value) {
        return Observable.defer(() -> {
            synchronized (this) {
                if (!users.containsKey(value)) {
                    return Observable.<User>empty();
                }
                User user = ChatSDK.db().fetchOrCreateEntityWithEntityID(User.class, value);
                user.setName(users.get(value));
                return Observable.just(user);
            }
        });
    }
}
