// Stand-in for Chat SDK 4's MessageDisplayHandler (Chat SDK isn't served here): shows one message
// type; here only its one-line text for notifications.
package co.chatsdk.core.interfaces;

import co.chatsdk.core.dao.Message;

public interface MessageDisplayHandler {

    String displayName(Message message);
}
