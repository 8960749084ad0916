/*
 * Stores and reads trace events in the Diagnostics table through Room. Writes go through an upsert
 * adapter that tries an INSERT and, on a key conflict, falls back to an UPDATE matched on Id.
 * Reads by key rebuild TraceEvent objects from the cursor in ascending Timestamp order. Two shared
 * statements empty the table and drop its sqlite_sequence row, and clearAll wraps the
 * Helper.clearAll call in one outer transaction. deleteAll, insert, findByKey and resetSequence
 * first assert that no suspending transaction is open on the database.
 */
package app.dao;

import app.action3.TraceEvent;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DiagnosticsDaoImpl implements RuleDao {

    private final RoomDatabase database;
    // A SharedSQLiteStatement compiles its SQL once and hands the same statement out again when it
    // is free, so every acquire below is paired with a release in a finally block.
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement resetSequenceStatement;
    // Holds one insertion adapter and one update adapter for TraceEvent; upsert picks between them
    // per call.
    private final EntityUpsertionAdapter<TraceEvent> upsertAdapter;

    public DiagnosticsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM Diagnostics";
                return query;
            }
        };
        this.resetSequenceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deleting the table's sqlite_sequence row matters only if Diagnostics uses
                // AUTOINCREMENT; SQLite then numbers the next row from the largest remaining Id
                // plus one, or from 1 when the table is empty.
                String query = "DELETE FROM sqlite_sequence WHERE name = 'Diagnostics'";
                return query;
            }
        };
        // Room's upsert runs this INSERT first and, when it fails on a unique or primary-key
        // constraint, reruns the same entity through the UPDATE adapter below.
        this.upsertAdapter = new EntityUpsertionAdapter<TraceEvent>(new EntityInsertionAdapter<TraceEvent>(database) {
            @Override
            protected String createQuery() {
                String query = "INSERT INTO `Diagnostics` (`Id`,`Key`,`Data`,`Time`,`Timestamp`) VALUES (?,?,?,?,?)";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TraceEvent entity) {
                // A null sequence binds NULL to Id, which lets SQLite pick a new row id when Id is
                // an INTEGER PRIMARY KEY.
                if (entity.getSequence() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getSequence());
                }

                // Key is bound with no null check, so the entity must carry a non-null key;
                // Android refuses a null string bind.
                statement.bindString(2, entity.getKey());
                if (entity.getMessage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMessage());
                }

                // Column Time receives getTimestamp and column Timestamp receives
                // getElapsedRealtime; findByKey reads them back the same crosswise way, so both
                // sides must change together.
                statement.bindLong(4, entity.getTimestamp());
                statement.bindLong(5, entity.getElapsedRealtime());
            }
        }, new EntityDeletionOrUpdateAdapter<TraceEvent>(database) {
            @Override
            protected String createQuery() {
                String query = "UPDATE `Diagnostics` SET `Id` = ?,`Key` = ?,`Data` = ?,`Time` = ?,`Timestamp` = ? WHERE `Id` = ?";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TraceEvent entity) {
                if (entity.getSequence() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getSequence());
                }

                statement.bindString(2, entity.getKey());
                if (entity.getMessage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMessage());
                }

                statement.bindLong(4, entity.getTimestamp());
                statement.bindLong(5, entity.getElapsedRealtime());
                // The sixth parameter feeds the WHERE clause; a null sequence turns it into Id =
                // NULL, which is never true in SQL, so the update touches no row.
                if (entity.getSequence() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getSequence());
                }

            }
        });
    }

    // No type converters are needed by this DAO.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        // Removes every Diagnostics row but leaves sqlite_sequence as it is, so on an
        // AUTOINCREMENT table new Ids keep counting up unless resetSequence is also called.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();

        try {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the delete back; the outer finally still returns the statement
            // even when beginTransaction itself throws.
            this.database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(statement);
        }

    }

    @Override
    public void insert(TraceEvent event) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // The insert and any fallback update run inside this one transaction, so they commit
            // or roll back together.
            this.upsertAdapter.upsert(event);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public List findByKey(String key) {
        // [Key] is bracket-quoted because KEY is an SQL keyword; ORDER BY Timestamp sorts on the
        // column that holds elapsedRealtime, not on getTimestamp.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM Diagnostics\n                WHERE [Key] = ?\n                ORDER BY Timestamp ASC\n        ", 1);
        query.bindString(1, key);
        this.database.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so once started the query cannot be cancelled.
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal) null);

        ArrayList result;
        try {
            // Each index lookup throws when the column is missing, so a renamed column fails here
            // instead of reading the wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Key");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Data");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Time");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Timestamp");
            // getCount only presizes the list; a key with no rows yields an empty list, not null.
            ArrayList events = new ArrayList(cursor.getCount());

            while(cursor.moveToNext()) {
                String rowKey = cursor.getString(keyIndex);
                TraceEvent event = new TraceEvent(rowKey);
                Long sequence;
                if (cursor.isNull(idIndex)) {
                    sequence = null;
                } else {
                    sequence = cursor.getLong(idIndex);
                }

                event.setSequence(sequence);
                String message;
                if (cursor.isNull(dataIndex)) {
                    message = null;
                } else {
                    message = cursor.getString(dataIndex);
                }

                event.setMessage(message);
                event.setTimestamp(cursor.getLong(timeIndex));
                event.setElapsedRealtime(cursor.getLong(timestampIndex));
                events.add(event);
            }

            result = events;
        } finally {
            // The cursor is closed before the query returns to Room's pool, and both happen even
            // when mapping a row throws.
            cursor.close();
            query.release();
        }

        return result;
    }

    @Override
    public void clearAll() {
        // Everything Helper.clearAll does through this DAO commits or rolls back as
        // one unit; nested begins join this outer transaction.
        this.database.beginTransaction();

        try {
            Helper.clearAll(this);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void resetSequence() {
        // Uses the same acquire, transaction and release order as deleteAll, with its own shared
        // statement.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.resetSequenceStatement.acquire();

        try {
            this.database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.resetSequenceStatement.release(statement);
        }

    }
}
