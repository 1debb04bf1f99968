// Stand-in for Chat SDK 4's TextInputDelegate (Chat SDK isn't served here): who gets the text of
// the chat's message box when send is pressed.
package co.chatsdk.ui.chat;

public interface TextInputDelegate {
    void sendMessage(String text);
}
