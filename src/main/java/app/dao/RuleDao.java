/*
 * Declares storage for TraceEvent records: inserting one and finding them by key, with clearing
 * inherited from ClearableDao.
 */
package app.dao;

import app.action3.TraceEvent;

public interface RuleDao extends ClearableDao {
    public abstract void insert(TraceEvent event);

    public abstract java.util.List findByKey(String key);

    public static abstract class Helper {
        public static void clearAll(RuleDao dao) {
            ClearableDao.ClearHelper.clearAll(dao);
        }
    }
}
