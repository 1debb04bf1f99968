// Stand-in for Chat SDK 4's MessageType (Chat SDK isn't served here): a message type number that
// works as a map key.
package co.chatsdk.core.types;

public class MessageType {

    private final int value;

    public MessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MessageType && ((MessageType) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "MessageType(" + value + ")";
    }
}
