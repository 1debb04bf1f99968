// Stand-in for Chat SDK 4's BaseInterfaceAdapter (Chat SDK isn't served here): keeps the chosen
// activities and message handlers; a message type with no handler falls back to showing the
// message text.
package co.chatsdk.ui.manager;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import co.chatsdk.core.interfaces.InterfaceAdapter;
import co.chatsdk.core.interfaces.MessageDisplayHandler;
import co.chatsdk.core.notifications.NotificationDisplayHandler;
import co.chatsdk.core.types.MessageType;

public class BaseInterfaceAdapter implements InterfaceAdapter {

    private static final MessageDisplayHandler TEXT_HANDLER =
        message -> message.getText() == null ? "" : message.getText();

    protected final Context context;
    private final Map<MessageType, MessageDisplayHandler> messageHandlers = new HashMap<>();
    /**
     * Both activity classes start as null here, unlike Chat SDK's adapter, which starts them at
     * its own splash and chat screens, so they must be set before anything opens them.
     */
    private Class<? extends Activity> splashScreenActivity;
    private Class<? extends Activity> chatActivity;
    private NotificationDisplayHandler notificationDisplayHandler;

    public BaseInterfaceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Class<? extends Activity> getSplashScreenActivity() {
        return splashScreenActivity;
    }

    @Override
    public void setSplashScreenActivity(Class<? extends Activity> splashScreenActivity) {
        this.splashScreenActivity = splashScreenActivity;
    }

    @Override
    public Class<? extends Activity> getChatActivity() {
        return chatActivity;
    }

    @Override
    public void setChatActivity(Class<? extends Activity> chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public synchronized void setMessageHandler(MessageDisplayHandler handler, MessageType type) {
        if (handler == null) {
            messageHandlers.remove(type);
        } else {
            messageHandlers.put(type, handler);
        }
    }

    @Override
    public synchronized MessageDisplayHandler getMessageHandler(MessageType type) {
        MessageDisplayHandler handler = messageHandlers.get(type);
        return handler != null ? handler : TEXT_HANDLER;
    }

    @Override
    public synchronized NotificationDisplayHandler notificationDisplayHandler() {
        if (notificationDisplayHandler == null) {
            notificationDisplayHandler = new NotificationDisplayHandler();
        }
        return notificationDisplayHandler;
    }
}
