// Stand-in for Chat SDK 4's thread handler (Chat SDK isn't served here): threads and their messages
// in memory, in the local store. deliver() is what the chat backend does when another member
// writes: the message joins the thread, the MessageReceived hook runs, and unless the chat screen
// is in front a notification is posted through the interface adapter.
package co.chatsdk.core.handlers;

import java.util.Collections;
import java.util.List;

import co.chatsdk.core.dao.Message;
import co.chatsdk.core.dao.Thread;
import co.chatsdk.core.dao.User;
import co.chatsdk.core.hook.HookEvent;
import co.chatsdk.core.interfaces.InterfaceAdapter;
import co.chatsdk.core.session.ChatSDK;
import co.chatsdk.core.types.MessageType;
import co.chatsdk.core.utils.AppBackgroundMonitor;
import io.reactivex.Completable;
import io.reactivex.Single;

public class ThreadHandler {

    /** The thread named [name] (its entity id) between [users], made if there is none. */
    public Single<Thread> createThread(String name, List<User> users) {
        return Single.fromCallable(() -> {
            Thread existing = ChatSDK.db().fetchThreadWithEntityID(name);
            if (existing != null) {
                return existing;
            }
            Thread thread = ChatSDK.db().fetchOrCreateEntityWithEntityID(Thread.class, name);
            thread.addUsers(users);
            return thread;
        });
    }

    public Completable sendMessageWithText(String text, Thread thread) {
        return Completable.fromAction(() -> thread.addMessage(message(ChatSDK.currentUser(), text, 0)));
    }

    /** Sends the picture at [imageURL] (a file or content URI). */
    public Completable sendMessageWithImage(String imageURL, Thread thread) {
        return Completable.fromAction(() -> {
            Message message = message(ChatSDK.currentUser(), "", 1);
            message.setImageURL(imageURL);
            thread.addMessage(message);
        });
    }

    /** The backend's side: [sender]'s message [text] arrives in [thread]. */
    public Message deliver(Thread thread, User sender, String text) {
        Message message = message(sender, text, 0);
        thread.addMessage(message);
        ChatSDK.hook().executeHook(HookEvent.MessageReceived, Collections.singletonMap(HookEvent.Message, message));
        InterfaceAdapter ui = ChatSDK.ui();
        if (ui != null && (ui.getChatActivity() == null
                || !ui.getChatActivity().isInstance(AppBackgroundMonitor.shared().resumedActivity()))) {
            ui.notificationDisplayHandler().createMessageNotification(message);
        }
        return message;
    }

    private static Message message(User sender, String text, int type) {
        Message message = new Message();
        message.setEntityID(java.util.UUID.randomUUID().toString());
        message.setSender(sender);
        message.setText(text);
        message.setMessageType(new MessageType(type));
        return message;
    }
}
