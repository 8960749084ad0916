package com.misalia.relution.model.entities.common;

import app.dao.EntityDao;

/**
 * Base of the locally stored entities. It tracks whether the entity changed since it was last
 * loaded or saved; the flag is transient, so Gson never writes it.
 */
public abstract class Entity {

    private transient boolean changed;

    public abstract Long getId();

    public abstract void setId(Long id);

    /**
     * Inserts an entity without id and stores the id it gets; an entity with id is written again
     * only when it changed. Afterwards the entity counts as unchanged.
     */
    public static <T extends Entity> T save(EntityDao dao, T entity) {
        if (entity.getId() == null) {
            entity.setId(dao.insertAndGetId(entity));
        } else if (entity.isChanged()) {
            dao.update(entity);
        } else {
            return entity;
        }
        entity.acceptChanges();
        entity.onSaved();
        return entity;
    }

    public boolean isChanged() {
        return changed;
    }

    public void acceptChanges() {
        changed = false;
    }

    protected void markAsChanged() {
        changed = true;
    }

    /** Called after the entity was written by {@link #save(EntityDao, Entity)}. */
    protected void onSaved() {
    }
}
