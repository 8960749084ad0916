/*
 * Finds, merges, deletes and saves pending requests keyed by string through PendingRequestDao.
 */
package app.sync;

import app.dao.PendingRequestDao;

import com.misalia.relution.model.entities.common.PendingRequestEntry;

public class PendingRequestRepository {
    private final PendingRequestDao store;

    public PendingRequestRepository(PendingRequestDao store) {
        this.store = store;
    }

    public void remove(String key) {
        store.deleteByKey(key);
    }

    public PendingRequestEntry find(String key) {
        return this.store.findByKey(key);
    }

    /**
     * For an unknown key this returns a new entry that is not yet stored. For a known key it calls
     * addFlags with type on the stored entry. In both cases nothing is written until the caller
     * passes the result to save.
     */
    public PendingRequestEntry enqueue(String key, int type, long timestamp) {
        PendingRequestEntry entry = this.find(key);
        if (entry == null) {
            return new PendingRequestEntry(key, type, timestamp);
        }
        entry.addFlags(type);
        return entry;
    }

    /**
     * Entries that have an id and no changes skip the insert; otherwise the entry is inserted,
     * marked clean and its id returned.
     */
    public Long save(PendingRequestEntry request) {
        if (request.getId() != null && !request.isChanged()) {
            return request.getId();
        }
        store.insert(request);
        request.acceptChanges();
        return request.getId();
    }
}
