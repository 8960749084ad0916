/*
 * Declares ViolationHistoryEntry storage: single and batch inserts, batch deletes, a
 * state-filtered read with a row limit, and clearing inherited from ClearableDao.
 */
package app.dao;

import com.misalia.relution.model.entities.mdm.ViolationHistoryEntry;

import java.util.Collection;

public interface ViolationHistoryDao extends ClearableDao {
    public abstract void insertEntries(Collection entries);

    public abstract java.util.List findByStateLimited(int state, int limit);

    public abstract void deleteEntries(Collection entries);

    public abstract void insert(ViolationHistoryEntry entry);

    public static abstract class Helper {
       /**
        * Lets implementations hand clearAll to the shared ClearableDao helper.
        */
       public static void clearAll(ViolationHistoryDao dao) {
        	ClearableDao.ClearHelper.clearAll(dao);
        }
    }
}
