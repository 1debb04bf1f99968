// Stand-in for Chat SDK 4's HookEvent names (Chat SDK isn't served here).
package co.chatsdk.core.hook;

public final class HookEvent {

    public static final String DidLogout = "DidLogout";
    public static final String User = "User";
    public static final String MessageReceived = "MessageReceived";
    public static final String Message = "Message";

    private HookEvent() {
    }
}
