/*
 * Declares removal of entries created before a given time value.
 */
package app.dao;

public interface HistoryEntryCleaner {
    void deleteCreatedBefore(long created);

}
