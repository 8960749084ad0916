package app.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Upsert;

import com.misalia.relution.model.entities.common.PendingRequestEntry;

import java.util.List;

/**
 * Requests that still have to be sent to the server, one row per request type (the key).
 */
@Dao
public interface PendingRequestDao extends ClearableDao {
    /**
     * Inserts the entry, or updates the stored row when the entry already has an Id.
     */
    @Upsert
    void insert(PendingRequestEntry pendingRequestEntry);

    /**
     * The newest entry stored under the key, or null.
     */
    @Query("SELECT * FROM PendingRequest WHERE Type = :key ORDER BY Id DESC LIMIT 1")
    PendingRequestEntry findByKey(String key);

    @Query("DELETE FROM PendingRequest WHERE Type = :key")
    void deleteByKey(String key);

    @Query("SELECT * FROM PendingRequest")
    List<PendingRequestEntry> getAll();

    @Override
    @Query("DELETE FROM PendingRequest")
    void deleteAll();

    @Override
    @Query("DELETE FROM sqlite_sequence WHERE name = 'PendingRequest'")
    void resetSequence();

    /**
     * Empties the table and restarts its Ids, in one transaction.
     */
    @Override
    @Transaction
    default void clearAll() {
        Helper.clearAll(this);
    }

    abstract class Helper {
        public static void clearAll(PendingRequestDao dao) {
            ClearableDao.ClearHelper.clearAll(dao);
        }
    }
}
