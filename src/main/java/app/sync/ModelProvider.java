/*
 * Reads StatisticEntry lists by type and saves entries through StatisticDao.
 */
package app.sync;

import app.dao.StatisticDao;

import com.misalia.relution.model.entities.common.StatisticEntry;

import java.util.List;

public class ModelProvider {
    private final StatisticDao store;

    public ModelProvider(StatisticDao repo) {
        this.store = repo;
    }

    public List findStatistics(String type) {
        return store.getByType(type);
    }

    /**
     * Entries that have an id and no changes skip the insert; otherwise the entry is inserted,
     * marked clean and its id returned.
     */
    public Long save(StatisticEntry stats) {
        if (stats.getId() != null && !stats.isChanged()) {
            return stats.getId();
        }
        store.insert(stats);
        stats.acceptChanges();
        return stats.getId();
    }
}
