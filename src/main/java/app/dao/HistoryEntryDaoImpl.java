/*
 * Deletes HistoryEntry rows through Room using two shared DELETE statements, one filtering on
 * Source and one on Created. deleteCreatedBefore binds the cutoff to its reused statement, runs it
 * in its own transaction and returns the statement to Room afterwards. The constructor also builds
 * an upsert adapter with INSERT and UPDATE SQL covering all seven columns.
 */
package app.dao;

import app.history.HistoryEntry;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryEntryDaoImpl implements HistoryEntryCleaner {

    private final RoomDatabase database;
    // Each shared statement is compiled once and handed out again when free, so every acquire
    // needs a matching release.
    private final SharedSQLiteStatement deleteBySourceStatement;
    private final SharedSQLiteStatement deleteCreatedBeforeStatement;
    private final EntityUpsertionAdapter<HistoryEntry> upsertAdapter;

    public HistoryEntryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.deleteBySourceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row whose Source equals the single bound value.
                String query = "\n            DELETE\n                FROM HistoryEntry\n                WHERE Source = ?\n        ";
                return query;
            }
        };
        this.deleteCreatedBeforeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison is strict: with a cutoff of 1000, a row created at 999 is deleted
                // and one created at 1000 is kept.
                String query = "\n        DELETE\n            FROM HistoryEntry\n            WHERE Created < ?\n        ";
                return query;
            }
        };
        this.upsertAdapter = new EntityUpsertionAdapter<HistoryEntry>(new EntityInsertionAdapter<HistoryEntry>(database) {
            @Override
            protected String createQuery() {
                // The INSERT lists seven columns, from Id at 1 to Comment at 7, and bind fills
                // them in that order.
                String query = "INSERT INTO `HistoryEntry` (`Id`,`Source`,`Created`,`State`,`Type`,`Caption`,`Comment`) VALUES (?,?,?,?,?,?,?)";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, HistoryEntry entity) {
                // Always throws a NullPointerException.
                throw null;
            }
        }, new EntityDeletionOrUpdateAdapter<HistoryEntry>(database) {
            @Override
            protected String createQuery() {
                // Parameters 1 to 7 mirror the INSERT and parameter 8 is the WHERE Id.
                String query = "UPDATE `HistoryEntry` SET `Id` = ?,`Source` = ?,`Created` = ?,`State` = ?,`Type` = ?,`Caption` = ?,`Comment` = ? WHERE `Id` = ?";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, HistoryEntry entity) {
                // Always throws a NullPointerException.
                throw null;
            }
        });
    }

    // No type converters are needed by this DAO.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteCreatedBefore(long created) {
        // Fails fast if a suspending transaction is open, before the blocking delete runs.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteCreatedBeforeStatement.acquire();
        // The statement is shared and reused, so the cutoff is bound again on every call,
        // replacing the value left from the previous one.
        statement.bindLong(1, created);

        try {
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back; the outer finally releases the statement even when beginTransaction throws.
            this.database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteCreatedBeforeStatement.release(statement);
        }

    }
}
