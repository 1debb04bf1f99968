// Stand-in for Chat SDK 4's InterfaceAdapter (Chat SDK isn't served here): the UI side of the SDK:
// which activities to open, how messages are shown and how their notifications are posted.
package co.chatsdk.core.interfaces;

import android.app.Activity;

import co.chatsdk.core.notifications.NotificationDisplayHandler;
import co.chatsdk.core.types.MessageType;

public interface InterfaceAdapter {

    Class<? extends Activity> getSplashScreenActivity();

    void setSplashScreenActivity(Class<? extends Activity> splashScreenActivity);

    Class<? extends Activity> getChatActivity();

    void setChatActivity(Class<? extends Activity> chatActivity);

    void setMessageHandler(MessageDisplayHandler handler, MessageType type);

    MessageDisplayHandler getMessageHandler(MessageType type);

    NotificationDisplayHandler notificationDisplayHandler();
}
