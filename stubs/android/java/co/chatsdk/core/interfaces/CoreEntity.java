// Stand-in for Chat SDK 4's CoreEntity (Chat SDK isn't served here): an entity known by its id.
package co.chatsdk.core.interfaces;

public interface CoreEntity {

    String getEntityID();

    void setEntityID(String entityID);
}
