// Stand-in for Chat SDK 4's Thread entity (a chat conversation; Chat SDK isn't served here): a
// plain in-memory object.
package co.chatsdk.core.dao;

import co.chatsdk.core.interfaces.CoreEntity;

import java.util.ArrayList;
import java.util.List;

public class Thread implements CoreEntity {

    private String entityID;
    private final List<User> users = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    @Override
    public String getEntityID() {
        return entityID;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public synchronized List<User> getUsers() {
        return new ArrayList<>(users);
    }

    public synchronized void addUsers(List<User> users) {
        this.users.addAll(users);
    }

    /** The thread's messages, oldest first. */
    public synchronized List<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void addMessage(Message message) {
        message.setThread(this);
        messages.add(message);
    }
}
