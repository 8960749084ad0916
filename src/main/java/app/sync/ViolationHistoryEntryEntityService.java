package app.sync;

import app.dao.ViolationHistoryDao;

import com.misalia.relution.model.entities.mdm.ViolationHistoryEntry;

import java.util.Collection;
import java.util.List;

public class ViolationHistoryEntryEntityService {
    private final ViolationHistoryDao store;

    public ViolationHistoryEntryEntityService(ViolationHistoryDao dao) {
        this.store = dao;
    }

    public void deleteEntries(Collection<ViolationHistoryEntry> items) {
        store.deleteEntries(items);
    }

    public List findRecent(int type) {
        // At most 30 entries come back per query.
        int LIMIT = 30;
        return store.findByStateLimited(type, LIMIT);
    }

    public Long save(ViolationHistoryEntry item) {
        if (item.getId() != null && !item.isChanged()) {
            return item.getId();
        }
        store.insert(item);
        item.acceptChanges();
        return item.getId();
    }

    /**
     * Entries are marked unchanged only after the bulk insert returns, so an insert that throws
     * leaves their changed state intact.
     */
    public void saveAll(Collection<ViolationHistoryEntry> items) {
        store.insertEntries(items);
        for (ViolationHistoryEntry item : items) {
            item.acceptChanges();
        }
    }
}
