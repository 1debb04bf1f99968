// Stand-in for Chat SDK 4's AccountDetails (Chat SDK isn't served here): what a chat login is made
// with; only the custom-token login is used.
package co.chatsdk.core.types;

public class AccountDetails {

    public enum Type {
        Custom
    }

    public Type type;
    public String token;
}
