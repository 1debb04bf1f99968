// Stand-in for Chat SDK 4's Message entity (Chat SDK isn't served here): a plain in-memory object.
package co.chatsdk.core.dao;

import co.chatsdk.core.interfaces.CoreEntity;
import co.chatsdk.core.types.MessageType;

public class Message implements CoreEntity {

    private String entityID;
    private Thread thread;
    private User sender;
    private Integer type;
    private String text;
    private String imageURL;

    @Override
    public String getEntityID() {
        return entityID;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public Thread getThread() {
        return thread;
    }

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    /** The type number; a message with none set counts as type 0. */
    public MessageType getMessageType() {
        return new MessageType(type == null ? 0 : type);
    }

    public void setMessageType(MessageType messageType) {
        this.type = messageType == null ? null : messageType.value();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The picture of an image message (its file or content URI). */
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
