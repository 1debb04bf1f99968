// Stand-in for Chat SDK 4's EventHandler (Chat SDK isn't served here): starts and stops the
// listening for the current user's data.
package co.chatsdk.core.handlers;

public interface EventHandler {

    void impl_currentUserOn(String entityID);

    void impl_currentUserOff(String entityID);
}
