package app.dao;

import com.misalia.relution.model.entities.mdm.ActionModel;

import kotlinx.coroutines.flow.Flow;

/**
 * Action persistence contract; getConverter hands out the stored actions as a Flow that emits again
 * whenever the Action table changes.
 */
public interface ActionDao {
    public abstract ActionModel findByUuid(String actionUuid);

    public abstract void deleteCompletedBefore(long createdBefore);

    public abstract java.util.List<ActionModel> findByStatus(String status);

    public abstract void update(ActionModel action);

    public abstract ActionModel findById(long id);

    public abstract void deleteCompletedPings();

    public abstract boolean isEmpty();

    public abstract void insert(ActionModel action);

    public abstract Flow<java.util.List<ActionModel>> getConverter();

    public abstract void clear();

    public abstract java.util.List<ActionModel> findAll();

    public abstract void deleteDuplicates();

    public abstract ActionModel findFirst();
}
