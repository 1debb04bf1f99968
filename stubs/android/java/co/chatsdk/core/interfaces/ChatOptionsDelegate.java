// Stand-in for Chat SDK 4's ChatOptionsDelegate (Chat SDK isn't served here): the receiver of a
// chosen chat option; the app's listener adds its own methods.
package co.chatsdk.core.interfaces;

public interface ChatOptionsDelegate {
}
