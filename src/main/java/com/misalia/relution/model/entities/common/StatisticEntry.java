package com.misalia.relution.model.entities.common;

/**
 * One stored execution statistic (table Statistics): the type name, when the measured interval
 * started, how long it took and how many executions it covers.
 */
public class StatisticEntry extends Entity {
    private Long id;
    private String type;
    private long startTime;
    private long duration;
    /** A new entry covers one execution. */
    private int count = 1;
    private long created = System.currentTimeMillis();

    public StatisticEntry(String type, long startTime, long duration) {
        this.type = type;
        this.startTime = startTime;
        this.duration = duration;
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

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        if (count != this.count) {
            this.count = count;
            markAsChanged();
        }
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        return String.format("StatisticEntry #%s {%s, %d ms}", id, type, duration);
    }
}
