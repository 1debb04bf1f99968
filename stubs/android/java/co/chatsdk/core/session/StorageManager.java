// Stand-in for Chat SDK 4's StorageManager (its local database; Chat SDK isn't served here):
// keeps the entities in memory, by class and entity id.
package co.chatsdk.core.session;

import java.util.HashMap;
import java.util.Map;

import co.chatsdk.core.dao.Thread;
import co.chatsdk.core.dao.User;
import co.chatsdk.core.interfaces.CoreEntity;

public class StorageManager {

    private final Map<Class<?>, Map<String, CoreEntity>> entities = new HashMap<>();

    public User fetchUserWithEntityID(String entityID) {
        return fetchEntityWithEntityID(entityID, User.class);
    }

    public Thread fetchThreadWithEntityID(String entityID) {
        return fetchEntityWithEntityID(entityID, Thread.class);
    }

    /** The entity of this class and id, made (with its no-argument constructor) if there is none. */
    public synchronized <T extends CoreEntity> T fetchOrCreateEntityWithEntityID(Class<T> c, String entityID) {
        if (entityID == null) {
            return null;
        }
        T entity = fetchEntityWithEntityID(entityID, c);
        if (entity == null) {
            try {
                entity = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't create a " + c.getName(), e);
            }
            entity.setEntityID(entityID);
            entities.computeIfAbsent(c, key -> new HashMap<>()).put(entityID, entity);
        }
        return entity;
    }

    public synchronized <T extends CoreEntity> T fetchEntityWithEntityID(String entityID, Class<T> c) {
        Map<String, CoreEntity> byId = entities.get(c);
        return byId == null ? null : c.cast(byId.get(entityID));
    }
}
