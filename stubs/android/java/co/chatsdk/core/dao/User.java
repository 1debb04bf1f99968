// Stand-in for Chat SDK 4's User entity (Chat SDK isn't served here): a plain in-memory object.
package co.chatsdk.core.dao;

import co.chatsdk.core.interfaces.CoreEntity;

public class User implements CoreEntity {

    private String entityID;
    private String name;

    @Override
    public String getEntityID() {
        return entityID;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
