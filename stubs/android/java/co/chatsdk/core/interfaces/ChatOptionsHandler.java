// Stand-in for Chat SDK 4's ChatOptionsHandler (Chat SDK isn't served here): a chooser of chat
// options (camera, library, ...) that reports to a delegate.
package co.chatsdk.core.interfaces;

import android.app.Activity;

public interface ChatOptionsHandler {

    boolean show(Activity activity);

    boolean hide();

    ChatOptionsDelegate getDelegate();

    void setDelegate(ChatOptionsDelegate delegate);
}
