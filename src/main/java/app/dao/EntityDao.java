package app.dao;

/**
 * Entity access shared by the DAOs whose entities are saved through Entity.save.
 */
public abstract interface EntityDao<T> {
    public abstract void update(T entity);

    /**
     * Returns the row id the store assigns to the inserted entity.
     */
    public abstract long insertAndGetId(T entity);

    public abstract T findById(long id);
}
