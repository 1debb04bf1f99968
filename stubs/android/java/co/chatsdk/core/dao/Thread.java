// Stand-in for Chat SDK 4's Thread entity (a chat conversation; Chat SDK isn't served here): a
// plain in-memory object.
package co.chatsdk.core.dao;

import co.chatsdk.core.interfaces.CoreEntity;

public class Thread implements CoreEntity {

    private String entityID;

    @Override
    public String getEntityID() {
        return entityID;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }
}
