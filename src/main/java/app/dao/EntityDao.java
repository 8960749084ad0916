package app.dao;

/**
 * Untyped entity access; callers pass and receive Object and cast themselves.
 */
public abstract interface EntityDao {
    public abstract void insert(Object entity);

    /**
     * Returns the row id the store assigns to the inserted entity.
     */
    public abstract long insertAndGetId(Object entity);

    public abstract Object findById(long id);
}
