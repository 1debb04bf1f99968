// Stand-in for Chat SDK 4's NotificationDisplayHandler (Chat SDK isn't served here): the app
// overrides createMessageNotification; the base posts nothing and has nothing to dispose.
package co.chatsdk.core.notifications;

import co.chatsdk.core.dao.Message;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class NotificationDisplayHandler {

    public Disposable createMessageNotification(Message message) {
        return Disposables.disposed();
    }
}
