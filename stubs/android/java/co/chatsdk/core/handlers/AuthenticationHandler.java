// Stand-in for Chat SDK 4's AuthenticationHandler (Chat SDK isn't served here): the chat login.
package co.chatsdk.core.handlers;

import co.chatsdk.core.dao.User;
import co.chatsdk.core.types.AccountDetails;
import io.reactivex.Completable;

public interface AuthenticationHandler {

    Completable authenticate(AccountDetails details);

    boolean isAuthenticatedThisSession();

    User currentUserModel();
}
