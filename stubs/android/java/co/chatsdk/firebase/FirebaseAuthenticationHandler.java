// Stand-in for Chat SDK 4's FirebaseAuthenticationHandler (Chat SDK isn't served here): with no
// Firebase to sign in to, a custom-token login reads the user id from the token's "uid" claim (a
// Firebase custom token is a JWT) and keeps it in the login info, in memory.
package co.chatsdk.firebase;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import co.chatsdk.core.base.BaseNetworkAdapter;
import co.chatsdk.core.dao.User;
import co.chatsdk.core.handlers.AuthenticationHandler;
import co.chatsdk.core.handlers.PushHandler;
import co.chatsdk.core.session.ChatSDK;
import co.chatsdk.core.types.AccountDetails;
import io.reactivex.Completable;

public class FirebaseAuthenticationHandler implements AuthenticationHandler {

    public static final String AUTH_CURRENT_USER_ID = "auth-current-user-id";

    private final Map<String, Object> loginInfo = new HashMap<>();
    private boolean authenticatedThisSession;

    @Override
    public Completable authenticate(AccountDetails details) {
        return Completable.fromAction(() -> {
            if (details == null || details.type != AccountDetails.Type.Custom) {
                throw new IllegalArgumentException("Only custom-token logins are supported");
            }
            String uid = uidOf(details.token);
            synchronized (this) {
                loginInfo.put(AUTH_CURRENT_USER_ID, uid);
                authenticatedThisSession = true;
            }
            ChatSDK.db().fetchOrCreateEntityWithEntityID(User.class, uid);
            BaseNetworkAdapter adapter = ChatSDK.a();
            if (adapter != null && adapter.events != null) {
                adapter.events.impl_currentUserOn(uid);
            }
            PushHandler push = adapter == null ? null : adapter.push;
            if (push != null) {
                push.subscribeToPushChannel(uid);
            }
        });
    }

    @Override
    public synchronized boolean isAuthenticatedThisSession() {
        return authenticatedThisSession && loginInfo.get(AUTH_CURRENT_USER_ID) != null;
    }

    @Override
    public User currentUserModel() {
        Object uid;
        synchronized (this) {
            uid = loginInfo.get(AUTH_CURRENT_USER_ID);
        }
        return uid == null ? null : ChatSDK.db().fetchUserWithEntityID(uid.toString());
    }

    /** Forgets a login info entry; forgetting the current user id logs the user out. */
    public void removeLoginInfo(String key) {
        Object removed;
        synchronized (this) {
            removed = loginInfo.remove(key);
            if (AUTH_CURRENT_USER_ID.equals(key)) {
                authenticatedThisSession = false;
            }
        }
        BaseNetworkAdapter adapter = ChatSDK.a();
        if (AUTH_CURRENT_USER_ID.equals(key) && removed != null && adapter != null && adapter.push != null) {
            adapter.push.unsubscribeToPushChannel(removed.toString());
        }
    }

    private static String uidOf(String token) throws Exception {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("No custom token");
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("The custom token is not a JWT");
        }
        // Only the payload part of the token is decoded and its signature is never checked,
        // whereas Firebase's custom-token sign-in fails when Firebase's servers don't accept the
        // token.
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        String uid = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("uid", "");
        if (uid.isEmpty()) {
            throw new IllegalArgumentException("The custom token has no uid");
        }
        return uid;
    }
}
