/*
 * Stores ViolationHistoryEntry objects in the Room ViolationHistory table. One
 * ComplianceStateSerializer owned by the DAO writes each entry's ComplianceState as JSON and
 * parses it back on read. The constructor builds an upsert adapter, a delete-by-Id adapter and two
 * shared statements: one empties the table, the other removes the table's sqlite_sequence row.
 * Each write method runs in its own transaction. findByStateLimited is the only reader and returns
 * the newest entries of one state; clearAll runs the ClearableDao helper inside one transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.misalia.relution.model.entities.mdm.ViolationHistoryEntry;
import com.misalia.relution.model.policies.ComplianceState;

import app.compliance2.ComplianceStateSerializer;

import java.util.ArrayList;
import java.util.Collection;

public final class ViolationHistoryDaoImpl implements ViolationHistoryDao {
    private final RoomDatabase database;
    /**
     * One serializer per DAO. The adapters' bind code reaches it through the static getConverter,
     * because it lives on the outer instance.
     */
    private final ComplianceStateSerializer complianceStateConverter;
    private final EntityDeletionOrUpdateAdapter deleteEntity;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement resetSequenceStatement;
    private final EntityUpsertionAdapter insertEntity;

    /**
     * The converter is created first, though the adapters only use it at bind time, after
     * construction has finished.
     */
    public ViolationHistoryDaoImpl(RoomDatabase statement) {
        complianceStateConverter = new ComplianceStateSerializer();
        database = statement;
        deleteEntity = new EntityDeletionOrUpdateAdapter(statement) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `ViolationHistory` WHERE `Id` = ?";
            }

            // A null Id binds NULL, which Id = ? never matches, so such an entry deletes nothing.
            protected void bind(SupportSQLiteStatement stmt, ViolationHistoryEntry entry) {
                if(entry.getId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindLong(1, entry.getId().longValue());
                }
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entry) {
                bind(stmt, ((ViolationHistoryEntry) entry));
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(statement) {
            @Override
            public String createQuery() {
                return "DELETE FROM ViolationHistory";
            }
        };
        // Removing this row makes SQLite restart the AUTOINCREMENT counter from the largest Id
        // still in the table. After deleteAll, the next generated Id is therefore 1.
        resetSequenceStatement = new SharedSQLiteStatement(statement) {
            @Override
            public String createQuery() {
                return "DELETE FROM sqlite_sequence WHERE name = 'ViolationHistory'";
            }
        };
        insertEntity = new EntityUpsertionAdapter(new EntityInsertionAdapter(statement) {
            @Override
            protected String createQuery() {
                return "INSERT INTO `ViolationHistory` (`Id`,`Uuid`,`PayloadUuid`,`ViolationDate`,`Status`,`Description`,`State`) VALUES (?,?,?,?,?,?,?)";
            }

            // Status is always bound as a string. Id, Uuid and PayloadUuid become NULL when they
            // are null on the entry.
            protected void bind(SupportSQLiteStatement stmt, ViolationHistoryEntry entry) {
                if(entry.getId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindLong(1, entry.getId().longValue());
                }

                if(entry.getUuid() == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, entry.getUuid());
                }

                if(entry.getPayloadUuid() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, entry.getPayloadUuid());
                }

                stmt.bindLong(4, entry.getViolationDate());
                stmt.bindString(5, entry.getStatus());
                // The compliance state is stored in the Description column.
                String stateValue = getConverter(ViolationHistoryDaoImpl.this).toJson(entry.getComplianceState());
                // When the serializer returns null for the compliance state, NULL is stored in
                // Description.
                if(stateValue == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, stateValue);
                }

                stmt.bindLong(7, ((long)entry.getState()));
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entry) {
                bind(stmt, ((ViolationHistoryEntry) entry));
            }
        }, new EntityDeletionOrUpdateAdapter(statement) {
            @Override
            protected String createQuery() {
                // Parameters 1 to 7 set the columns and parameter 8 is the WHERE Id, so the
                // entry's own Id picks the row to rewrite.
                return "UPDATE `ViolationHistory` SET `Id` = ?,`Uuid` = ?,`PayloadUuid` = ?,`ViolationDate` = ?,`Status` = ?,`Description` = ?,`State` = ? WHERE `Id` = ?";
            }

            protected void bind(SupportSQLiteStatement stmt, ViolationHistoryEntry entry) {
                if(entry.getId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindLong(1, entry.getId().longValue());
                }

                if(entry.getUuid() == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, entry.getUuid());
                }

                if(entry.getPayloadUuid() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, entry.getPayloadUuid());
                }

                stmt.bindLong(4, entry.getViolationDate());
                stmt.bindString(5, entry.getStatus());
                String stateValue = getConverter(ViolationHistoryDaoImpl.this).toJson(entry.getComplianceState());
                if(stateValue == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, stateValue);
                }

                stmt.bindLong(7, ((long)entry.getState()));
                // A null Id binds NULL in the WHERE clause, so the update matches no row.
                if(entry.getId() == null) {
                    stmt.bindNull(8);
                    return;
                }

                stmt.bindLong(8, entry.getId().longValue());
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entry) {
                bind(stmt, ((ViolationHistoryEntry) entry));
            }
        });
    }

    /**
     * A static accessor so the anonymous adapter classes can read the DAO's private converter
     * field.
     */
    static ComplianceStateSerializer getConverter(ViolationHistoryDaoImpl dao) {
        return dao.complianceStateConverter;
    }

    @Override
    public void insertEntries(Collection entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertEntity.upsert(entities);
            database.setTransactionSuccessful();
            return;
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return;
            }
            finally {
                database.endTransaction();
            }
        }
        finally {
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public java.util.List findByStateLimited(int state, int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM ViolationHistory\n                WHERE State = ?\n                ORDER BY ViolationDate DESC\n                LIMIT ?\n        ", 2);
        query.bindLong(1, ((long)state));
        query.bindLong(2, ((long)limit));
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int columnUuid = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            int columnPayloadUuid = CursorUtil.getColumnIndexOrThrow(cursor, "PayloadUuid");
            int columnViolationDate = CursorUtil.getColumnIndexOrThrow(cursor, "ViolationDate");
            int columnStatus = CursorUtil.getColumnIndexOrThrow(cursor, "Status");
            int columnDescription = CursorUtil.getColumnIndexOrThrow(cursor, "Description");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "State");
        	// Sized to the row count. No match gives an empty list.
        	java.util.List entries = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                Long id = cursor.isNull(columnId) ? null : Long.valueOf(cursor.getLong(columnId));
                String uuid = cursor.isNull(columnUuid) ? null : cursor.getString(columnUuid);
                String payloadUuid = cursor.isNull(columnPayloadUuid) ? null : cursor.getString(columnPayloadUuid);
                String status = cursor.getString(columnStatus);
                String description = cursor.isNull(columnDescription) ? null : cursor.getString(columnDescription);
                // Description holds the JSON form of the compliance state. If parsing yields null,
                // the exception below aborts the whole read, and the finally block still closes
                // the cursor.
                ComplianceState complianceState = complianceStateConverter.fromJson(description);
                if(complianceState == null) {
                    throw new IllegalStateException("Expected NON-NULL \'com.misalia.relution.model.policies.ComplianceState\', but it was NULL.");
                }

                // ViolationDate is not a constructor argument, so it is set afterwards from its
                // own column.
                ViolationHistoryEntry entry = new ViolationHistoryEntry(id.longValue(), status, complianceState, uuid, payloadUuid, cursor.getInt(columnState));
                entry.setViolationDate(cursor.getLong(columnViolationDate));
                entries.add(entry);
            }

            java.util.List result = entries;
            return result;
        }
        finally {
            cursor.close();
            query.release();;
        }
    }

    @Override
    public void clearAll() {
        database.beginTransaction();
        try {
            ViolationHistoryDao.Helper.clearAll(this);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteEntries(Collection entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteEntity.handleMultiple(entities);
            database.setTransactionSuccessful();
            return;
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(ViolationHistoryEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertEntity.upsert(((Object)entry));
            database.setTransactionSuccessful();
            return;
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public void resetSequence() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = resetSequenceStatement.acquire();
        try {
            database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            }
            finally {
                database.endTransaction();
            }
        }
        finally {
            resetSequenceStatement.release(stmt);
        }
    }

    /**
     * Returns Java's shared immutable empty list.
     */
    public static java.util.List emptyList() {
        return java.util.Collections.emptyList();
    }
}
