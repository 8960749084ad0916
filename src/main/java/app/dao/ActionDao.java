package app.dao;

import com.misalia.relution.model.entities.mdm.ActionModel;

import securestorage.SecureStorageProvider;

/**
 * Action persistence contract; the SecureStorageProvider from getConverter is what implementations
 * hand out for stored values.
 */
public interface ActionDao {
    public abstract ActionModel findByUuid(String actionUuid);

    public abstract void deleteById(long id);

    public abstract java.util.List findByStatus(String status);

    public abstract void update(ActionModel action);

    public abstract ActionModel findById(long id);

    public abstract void deleteAll();

    public abstract boolean isEmpty();

    public abstract void insert(ActionModel action);

    public abstract SecureStorageProvider getConverter();

    public abstract void clear();

    public abstract java.util.List findAll();

    public abstract void purge();

    public abstract ActionModel findFirst();
}
