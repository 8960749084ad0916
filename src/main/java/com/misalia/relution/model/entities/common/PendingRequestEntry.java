package com.misalia.relution.model.entities.common;

/**
 * A request that could not be sent and waits for the next connection (table PendingRequest). The
 * type names the request, the flags collect the parts to send, and changed/changeCount record
 * when and how often the entry was updated.
 */
public class PendingRequestEntry extends Entity {
    private Long id;
    private String type;
    private int flags;
    private long retryDate;
    private long created;
    private long changed;
    private int changeCount;

    public PendingRequestEntry(String type, int flags, long retryDate) {
        this.type = type;
        this.flags = flags;
        this.retryDate = retryDate;
        this.created = System.currentTimeMillis();
        this.changed = this.created;
    }

    /**
     * Adds the given flags to the entry. Only flags that were not set yet count as a change.
     */
    public void addFlags(int flags) {
        if ((this.flags | flags) != this.flags) {
            this.flags |= flags;
            this.changed = System.currentTimeMillis();
            this.changeCount++;
            markAsChanged();
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public long getRetryDate() {
        return retryDate;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getChanged() {
        return changed;
    }

    public void setChanged(long changed) {
        this.changed = changed;
    }

    public int getChangeCount() {
        return changeCount;
    }

    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
    }

    @Override
    public String toString() {
        return String.format("PendingRequest #%s {%s, flags: %d}", id, type, flags);
    }
}
