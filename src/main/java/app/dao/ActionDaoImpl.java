/*
 * Stores and reads rows of the Action table through Room for ActionModel objects, implementing
 * ActionDao. The constructor builds every write helper once: an upsert pair made of an insert
 * binding and an update binding, a delete-by-Id adapter, and four shared delete statements whose
 * SQL is fixed at construction. Each write method first runs Room's suspending-transaction check,
 * then runs its statement between beginTransaction and endTransaction and marks success only if
 * nothing threw. Read methods acquire a RoomSQLiteQuery, run it through DBUtil, map each cursor
 * row to a new ActionModel by finding column indices by name, and close the cursor in finally.
 * Several statements treat CANCELLED, ERROR and EXECUTED as finished states, so that list repeats
 * in each SQL string and must be changed everywhere together.
 */
package app.dao;

import android.database.Cursor;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Holds only the database and helpers built from it, so one instance can serve repeated calls, and
 * every helper is tied to the database passed to the constructor.
 */
public final class ActionDaoImpl implements ActionDao {
    /**
     * The database every helper below was created against; read methods query it directly, and the
     * Flow callable in getConverter reaches it through getDatabase.
     */
    private final RoomDatabase database;
    /**
     * Insert-then-update helper used by insert(); both of its bindings must fill parameters in the
     * exact column order of their SQL strings.
     */
    private final EntityUpsertionAdapter upsertAdapter;
    /**
     * Binds only the Id into a statement keyed on Id; used by update().
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Deletes finished PING rows; used by deleteCompletedPings().
     */
    private final SharedSQLiteStatement deletePingStatement;
    /**
     * Deletes finished rows created before a bound time; used by deleteCompletedBefore().
     */
    private final SharedSQLiteStatement deleteOlderStatement;
    /**
     * Deletes every row except unfinished ENROLL rows; used by clear().
     */
    private final SharedSQLiteStatement deleteNonEnrolledStatement;
    /**
     * Removes all but one row among rows sharing a Uuid; used by deleteDuplicates().
     */
    private final SharedSQLiteStatement deleteDuplicatesStatement;

    /**
     * Only stores the database and builds the SQL helpers; nothing is executed against the
     * database here.
     */
    public ActionDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Room's upsertion adapter tries the insert adapter first and, when the insert hits a
        // uniqueness conflict, falls back to the update adapter with the same entity.
        this.upsertAdapter = new EntityUpsertionAdapter(new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // Nineteen columns and nineteen placeholders; the typed bind method below must
                // fill placeholders 1 to 19 in this same order, so adding a column means changing
                // the SQL and the bind together.
                return "INSERT INTO `Action` (`Id`,`Uuid`,`DeviceUuid`,`State`,`Type`,`Parameters`,`RetryCount`,`RetryDate`,`TimeoutDate`,`InternalState`,`Comment`,`Message`,`ErrorCode`,`ErrorMessage`,`Delivered`,`Created`,`CreatedBy`,`Changed`,`ChangedBy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Room calls this untyped overload; the cast forwards to the typed overload, so
            // passing anything other than an ActionModel fails with ClassCastException.
            @Override
            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (ActionModel) entity);
            }

            // Fills placeholders 1 to 19 for the INSERT; each nullable text column takes bindNull
            // when its getter returns null, so NULL rather than an empty string is stored.
            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final ActionModel entity) {
                // A null Id is bound as SQL NULL rather than a number, which is the state of an
                // action not yet saved.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                // Uuid, State and Type have no null branch; Android's bindString rejects a null
                // value, so these three getters must return non-null before saving.
                statement.bindString(2, entity.getUuid());
                if (entity.getDeviceUuid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDeviceUuid());
                }
                statement.bindString(4, entity.getState());
                statement.bindString(5, entity.getType());
                // The Parameters column is filled from getArgumentString, and the read methods
                // below put it back with setArgumentString.
                if (entity.getArgumentString() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getArgumentString());
                }
                // RetryCount, RetryDate, TimeoutDate and InternalState go through bindLong with no
                // null branch, so this code never writes NULL into those columns.
                statement.bindLong(7, entity.getRetryCount());
                statement.bindLong(8, entity.getRetryDate());
                statement.bindLong(9, entity.getTimeoutDate());
                statement.bindLong(10, entity.getInternalState());
                if (entity.getComment() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getComment());
                }
                if (entity.getMessage() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMessage());
                }
                statement.bindLong(13, entity.getErrorCode());
                if (entity.getErrorMessage() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getErrorMessage());
                }
                // Delivered, Created and Changed are likewise written as plain longs; the read
                // methods read them back with getLong and no null check.
                statement.bindLong(15, entity.getDelivered());
                statement.bindLong(16, entity.getCreated());
                if (entity.getCreatedBy() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getCreatedBy());
                }
                statement.bindLong(18, entity.getChanged());
                if (entity.getChangedBy() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getChangedBy());
                }
            }
        }, new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Twenty placeholders: the first nineteen set every column, Id included, and the
                // twentieth in the WHERE clause selects the row by that same Id.
                return "UPDATE `Action` SET `Id` = ?,`Uuid` = ?,`DeviceUuid` = ?,`State` = ?,`Type` = ?,`Parameters` = ?,`RetryCount` = ?,`RetryDate` = ?,`TimeoutDate` = ?,`InternalState` = ?,`Comment` = ?,`Message` = ?,`ErrorCode` = ?,`ErrorMessage` = ?,`Delivered` = ?,`Created` = ?,`CreatedBy` = ?,`Changed` = ?,`ChangedBy` = ? WHERE `Id` = ?";
            }

            @Override
            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (ActionModel) entity);
            }

            // Same 1 to 19 order as the insert binding above; any change to one binding must be
            // mirrored in the other, or values land in the wrong columns.
            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final ActionModel entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                statement.bindString(2, entity.getUuid());
                if (entity.getDeviceUuid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDeviceUuid());
                }
                statement.bindString(4, entity.getState());
                statement.bindString(5, entity.getType());
                if (entity.getArgumentString() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getArgumentString());
                }
                statement.bindLong(7, entity.getRetryCount());
                statement.bindLong(8, entity.getRetryDate());
                statement.bindLong(9, entity.getTimeoutDate());
                statement.bindLong(10, entity.getInternalState());
                if (entity.getComment() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getComment());
                }
                if (entity.getMessage() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMessage());
                }
                statement.bindLong(13, entity.getErrorCode());
                if (entity.getErrorMessage() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getErrorMessage());
                }
                statement.bindLong(15, entity.getDelivered());
                statement.bindLong(16, entity.getCreated());
                if (entity.getCreatedBy() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getCreatedBy());
                }
                statement.bindLong(18, entity.getChanged());
                if (entity.getChangedBy() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getChangedBy());
                }
                // Parameter 20 repeats the Id for the WHERE clause; with a null Id the SQL
                // comparison Id = NULL is never true, so no row is updated.
                if (entity.getId() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getId());
                }
            }
        });
        // Separate from the upsert pair; its SQL needs only the Id, bound as parameter 1.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `Action` WHERE `Id` = ?";
            }

            @Override
            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (ActionModel) entity);
            }

            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final ActionModel entity) {
                // With a null Id the comparison Id = NULL is never true, so the statement affects
                // no row.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
            }
        };
        // Shared statements are compiled once and reused; Room hands out the cached statement on
        // acquire when it is free and compiles a fresh one when it is already in use.
        this.deletePingStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final StringBuilder sb = new StringBuilder();
                // The newline and space pieces only lay out the SQL text; SQLite ignores them, so
                // they can be changed without effect.
                sb.append("\n        ");
                sb.append("DELETE");
                sb.append("\n            ");
                sb.append("FROM [Action]");
                sb.append("\n            ");
                // Both conditions must hold: only PING rows in a finished state are removed, and
                // PING rows in any other state stay.
                sb.append("WHERE State IN ('CANCELLED', 'ERROR', 'EXECUTED')");
                sb.append("\n            ");
                sb.append("AND Type = 'PING'");
                sb.append("\n        ");
                return sb.toString();
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final StringBuilder sb = new StringBuilder();
                sb.append("\n        ");
                sb.append("DELETE");
                sb.append("\n            ");
                sb.append("FROM [Action]");
                sb.append("\n            ");
                sb.append("WHERE State IN ('CANCELLED', 'ERROR', 'EXECUTED')");
                sb.append("\n            ");
                // Strict less-than: with a bound time of 1000, a finished row created at 999 is
                // removed and one created at 1000 stays.
                sb.append("AND Created < ?");
                sb.append("\n        ");
                return sb.toString();
            }
        };
        this.deleteNonEnrolledStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final StringBuilder sb = new StringBuilder();
                sb.append("\n            ");
                sb.append("DELETE");
                sb.append("\n                ");
                sb.append("FROM [Action]");
                sb.append("\n                ");
                // OR makes this remove every non-ENROLL row plus finished ENROLL rows. Example:
                // rows (ENROLL, PENDING), (ENROLL, EXECUTED) and (PING, PENDING) leave only the
                // first.
                sb.append("WHERE Type <> 'ENROLL'");
                sb.append("\n                ");
                sb.append("OR State IN ('CANCELLED', 'ERROR', 'EXECUTED')");
                sb.append("\n        ");
                return sb.toString();
            }
        };
        // Keeps only the newest row for each Uuid
        this.deleteDuplicatesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final StringBuilder sb = new StringBuilder();
                sb.append("\n        ");
                sb.append("DELETE FROM [Action]");
                sb.append("\n\t        ");
                sb.append("WHERE Id IN (");
                sb.append("\n                ");
                sb.append("SELECT a.Id");
                sb.append("\n                    ");
                sb.append("FROM [Action] a");
                sb.append("\n                    ");
                sb.append("JOIN (");
                sb.append("\n                        ");
                sb.append("SELECT");
                sb.append("\n                            ");
                // The inner query groups by Uuid, keeps only groups with more than one row, and
                // takes the largest Id as the row to keep. Example: Uuid A with Ids 3, 7 and 9
                // gives MaxId 9, so rows 3 and 7 are deleted; a Uuid with a single row never
                // appears and is untouched.
                sb.append("MAX(Id) as MaxId,");
                sb.append("\n                            ");
                sb.append("Uuid");
                sb.append("\n                        ");
                sb.append("FROM [Action]");
                sb.append("\n                            ");
                sb.append("GROUP BY Uuid");
                sb.append("\n                            ");
                sb.append("HAVING COUNT(*) > 1");
                sb.append("\n                    ");
                // sub.MaxId <> a.Id leaves the kept row out of the delete list, so each duplicated
                // Uuid keeps exactly one row; the row kept is the one with the largest Id, not the
                // largest Created value.
                sb.append(") sub ON sub.Uuid = a.Uuid AND sub.MaxId <> a.Id ");
                sb.append("\n            ");
                sb.append(")");
                sb.append("\n        ");
                return sb.toString();
            }
        };
    }

    @Override
    public void insert(final ActionModel action) {
        // Room check that this blocking call is not made from within a suspending coroutine
        // transaction; it throws in that case before any transaction is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The same entity object is handed to the adapter pair built in the constructor, with
            // the insert binding first and the update binding second.
            // A new action takes the row id it was inserted under, so its later saves update that row.
            long id = this.upsertAdapter.upsertAndReturnId(action);
            // The check leaves a non-null Id untouched whatever the upsert returns, so an Id
            // already on the object is never overwritten.
            if (action.getId() == null) {
                action.setId(id);
            }
            // setTransactionSuccessful() is reached only when the statement call returns normally.
            // If it throws, the finally block still runs endTransaction().
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction() runs on every path, so a failure inside the try does not leave the
            // transaction started by beginTransaction() open.
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final ActionModel action) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle() binds the entity through this adapter's bind method and runs its statement
            // once, inside the transaction opened above.
            this.deleteAdapter.handle(action);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteDuplicates() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before beginTransaction() and handed back with release() in
        // the outer finally. This way it returns even if beginTransaction() or execution throws.
        final androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteDuplicatesStatement.acquire();
        try {
            // If an outer transaction is already open, Android treats this as nested, and its work
            // commits only when the outer transaction succeeds.
            this.database.beginTransaction();
            try {
                // executeUpdateDelete() executes the prepared delete. The affected-row count is not used.
                statement.executeUpdateDelete();
                // Marking success is the last step of the inner try, so a throw from
                // executeUpdateDelete leaves it unmarked and endTransaction rolls the delete back.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // release() runs after the inner finally, so the statement is returned only once
            // endTransaction() has completed.
            this.deleteDuplicatesStatement.release(statement);
        }
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // Same acquire, execute and return shape as deleteDuplicates, using the non-enrolled delete
        // statement.
        final androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteNonEnrolledStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteNonEnrolledStatement.release(statement);
        }
    }

    // Removes finished actions created before the given time
    @Override
    public void deleteCompletedBefore(final long createdBefore) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the try. A failure while binding therefore
        // skips release() for this statement.
        final androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteOlderStatement.acquire();
        // Placeholder 1 is the Created cutoff; the shared statement keeps this binding until it is
        // next bound, and each call here binds it again before running.
        statement.bindLong(1, createdBefore);
        try {
            this.database.beginTransaction();
            try {
                // Only finished rows older than the cutoff go; unfinished rows are kept regardless
                // of age.
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteOlderStatement.release(statement);
        }
    }

    @Override
    public void deleteCompletedPings() {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement statement = this.deletePingStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deletePingStatement.release(statement);
        }
    }

    @Override
    public kotlinx.coroutines.flow.Flow<List<ActionModel>> getConverter() {
        // Acquired once for the whole Flow rather than per emission, so every run of the callable
        // below reuses this same query object.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM 'Action'\n                WHERE Type <> 'PING'\n                ORDER BY Created DESC\n        ", 0);
        // false means each run is not wrapped in a transaction; the table-name array is what Room
        // watches to trigger a new emission.
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, new String[]{"Action"}, new Callable<List<ActionModel>>() {
            @Override
            public List<ActionModel> call() {
                // Reaches the private database through the static accessor; each run opens a new
                // cursor over the shared query.
                final Cursor cursor = DBUtil.query(ActionDaoImpl.getDatabase(ActionDaoImpl.this), query, false, null);
                try {
                    // Indices are looked up by name because SELECT * gives no fixed column order;
                    // a missing column makes getColumnIndexOrThrow throw IllegalArgumentException
                    // before any row is read.
                    final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
                    final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
                    final int deviceUuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceUuid");
                    final int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "State");
                    final int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Type");
                    final int parametersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Parameters");
                    final int retryCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
                    final int retryDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
                    final int timeoutDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TimeoutDate");
                    final int internalStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "InternalState");
                    final int commentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Comment");
                    final int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
                    final int errorCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
                    final int errorMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
                    final int deliveredColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Delivered");
                    final int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Created");
                    final int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CreatedBy");
                    final int changedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
                    final int changedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ChangedBy");
                    // getCount presizes the list; an empty result yields an empty list, never
                    // null.
                    final List<ActionModel> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Id is nullable in the model, so NULL is checked before reading; Uuid,
                        // State and Type are read with no check.
                        final Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);
                        final String uuid = cursor.getString(uuidColumn);
                        final String state = cursor.getString(stateColumn);
                        final String type = cursor.getString(typeColumn);
                        final int retryCount = cursor.getInt(retryCountColumn);
                        final long retryDate = cursor.getLong(retryDateColumn);
                        final long timeoutDate = cursor.getLong(timeoutDateColumn);
                        final int internalState = cursor.getInt(internalStateColumn);
                        String message;
                        if (cursor.isNull(messageColumn)) {
                            message = null;
                        } else {
                            message = cursor.getString(messageColumn);
                        }
                        // The constructor takes eleven values in a fixed order, with InternalState
                        // before RetryCount although the table lists it after TimeoutDate; the
                        // remaining columns are set afterwards through setters.
                        final ActionModel model = new ActionModel(id, uuid, state, type, internalState, retryCount, retryDate, timeoutDate, message, cursor.getInt(errorCodeColumn), cursor.isNull(errorMessageColumn) ? null : cursor.getString(errorMessageColumn));
                        model.setDeviceUuid(cursor.isNull(deviceUuidColumn) ? null : cursor.getString(deviceUuidColumn));
                        model.setArgumentString(cursor.isNull(parametersColumn) ? null : cursor.getString(parametersColumn));
                        String comment;
                        if (cursor.isNull(commentColumn)) {
                            comment = null;
                        } else {
                            comment = cursor.getString(commentColumn);
                        }
                        model.setComment(comment);
                        // Delivered, Created and Changed are read as longs with no null check,
                        // matching how the insert binding writes them.
                        model.setDelivered(cursor.getLong(deliveredColumn));
                        model.setCreated(cursor.getLong(createdColumn));
                        model.setCreatedBy(cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn));
                        model.setChanged(cursor.getLong(changedColumn));
                        model.setChangedBy(cursor.isNull(changedByColumn) ? null : cursor.getString(changedByColumn));
                        list.add(model);
                    }
                    return list;
                } finally {
                    // Closing in finally frees the cursor even when mapping throws; the query
                    // itself stays acquired for the next emission.
                    cursor.close();
                }
            }

            // The shared query goes back to Room only when this callable is finalized by the
            // garbage collector, not when collection of the Flow stops.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public ActionModel findByUuid(final String actionUuid) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM [Action]\n                WHERE Uuid = ?\n                AND State NOT IN ('CANCELLED', 'ERROR', 'EXECUTED')\n                ORDER BY Id DESC\n                LIMIT 1\n        ", 1);
        // The Uuid is passed as a bound parameter, not concatenated into the SQL text.
        query.bindString(1, actionUuid);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Same by-name lookup as the Flow mapper; a renamed column fails here before any row
            // is mapped.
            final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            final int deviceUuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceUuid");
            final int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            final int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Type");
            final int parametersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Parameters");
            final int retryCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            final int retryDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            final int timeoutDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TimeoutDate");
            final int internalStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "InternalState");
            final int commentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Comment");
            final int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            final int errorCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            final int errorMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            final int deliveredColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Delivered");
            final int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Created");
            final int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CreatedBy");
            final int changedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
            final int changedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ChangedBy");
            ActionModel result = null;
            // moveToFirst is false on an empty result, which leaves result null.
            if (cursor.moveToFirst()) {
                final Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);
                final String uuid = cursor.getString(uuidColumn);
                final String state = cursor.getString(stateColumn);
                final String type = cursor.getString(typeColumn);
                final int retryCount = cursor.getInt(retryCountColumn);
                final long retryDate = cursor.getLong(retryDateColumn);
                final long timeoutDate = cursor.getLong(timeoutDateColumn);
                final int internalState = cursor.getInt(internalStateColumn);
                String message;
                if (cursor.isNull(messageColumn)) {
                    message = null;
                } else {
                    message = cursor.getString(messageColumn);
                }
                final ActionModel actionModel = new ActionModel(id, uuid, state, type, internalState, retryCount, retryDate, timeoutDate, message, cursor.getInt(errorCodeColumn), cursor.isNull(errorMessageColumn) ? null : cursor.getString(errorMessageColumn));
                actionModel.setDeviceUuid(cursor.isNull(deviceUuidColumn) ? null : cursor.getString(deviceUuidColumn));
                actionModel.setArgumentString(cursor.isNull(parametersColumn) ? null : cursor.getString(parametersColumn));
                String comment;
                if (cursor.isNull(commentColumn)) {
                    comment = null;
                } else {
                    comment = cursor.getString(commentColumn);
                }
                actionModel.setComment(comment);
                actionModel.setDelivered(cursor.getLong(deliveredColumn));
                actionModel.setCreated(cursor.getLong(createdColumn));
                actionModel.setCreatedBy(cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn));
                actionModel.setChanged(cursor.getLong(changedColumn));
                actionModel.setChangedBy(cursor.isNull(changedByColumn) ? null : cursor.getString(changedByColumn));
                result = actionModel;
            }
            return result;
        } finally {
            cursor.close();
            // The query goes back to Room after the cursor is closed, and it must not be used
            // again after release.
            query.release();
        }
    }

    @Override
    public ActionModel findById(final long actionId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM [Action]\n                WHERE Id = ?\n        ", 1);
        query.bindLong(1, actionId);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            final int deviceUuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceUuid");
            final int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            final int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Type");
            final int parametersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Parameters");
            final int retryCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            final int retryDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            final int timeoutDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TimeoutDate");
            final int internalStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "InternalState");
            final int commentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Comment");
            final int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            final int errorCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            final int errorMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            final int deliveredColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Delivered");
            final int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Created");
            final int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CreatedBy");
            final int changedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
            final int changedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ChangedBy");
            ActionModel result = null;
            // Only the first row is read; with no match the method returns null instead of
            // throwing.
            if (cursor.moveToFirst()) {
                final Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);
                final String uuid = cursor.getString(uuidColumn);
                final String state = cursor.getString(stateColumn);
                final String type = cursor.getString(typeColumn);
                final int retryCount = cursor.getInt(retryCountColumn);
                final long retryDate = cursor.getLong(retryDateColumn);
                final long timeoutDate = cursor.getLong(timeoutDateColumn);
                final int internalState = cursor.getInt(internalStateColumn);
                String message;
                if (cursor.isNull(messageColumn)) {
                    message = null;
                } else {
                    message = cursor.getString(messageColumn);
                }
                final ActionModel actionModel = new ActionModel(id, uuid, state, type, internalState, retryCount, retryDate, timeoutDate, message, cursor.getInt(errorCodeColumn), cursor.isNull(errorMessageColumn) ? null : cursor.getString(errorMessageColumn));
                actionModel.setDeviceUuid(cursor.isNull(deviceUuidColumn) ? null : cursor.getString(deviceUuidColumn));
                actionModel.setArgumentString(cursor.isNull(parametersColumn) ? null : cursor.getString(parametersColumn));
                String comment;
                if (cursor.isNull(commentColumn)) {
                    comment = null;
                } else {
                    comment = cursor.getString(commentColumn);
                }
                actionModel.setComment(comment);
                actionModel.setDelivered(cursor.getLong(deliveredColumn));
                actionModel.setCreated(cursor.getLong(createdColumn));
                actionModel.setCreatedBy(cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn));
                actionModel.setChanged(cursor.getLong(changedColumn));
                actionModel.setChangedBy(cursor.isNull(changedByColumn) ? null : cursor.getString(changedByColumn));
                result = actionModel;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ActionModel> findAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM [Action]\n                WHERE State NOT IN ('CANCELLED', 'ERROR', 'EXECUTED')\n                ORDER BY Created ASC\n        ", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            final int deviceUuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceUuid");
            final int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            final int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Type");
            final int parametersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Parameters");
            final int retryCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            final int retryDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            final int timeoutDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TimeoutDate");
            final int internalStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "InternalState");
            final int commentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Comment");
            final int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            final int errorCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            final int errorMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            final int deliveredColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Delivered");
            final int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Created");
            final int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CreatedBy");
            final int changedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
            final int changedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ChangedBy");
            final List<ActionModel> list = new ArrayList<>(cursor.getCount());
            // Each matching row becomes a new ActionModel, and the list keeps the Created
            // ascending order of the cursor.
            while (cursor.moveToNext()) {
                final Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);
                final String uuid = cursor.getString(uuidColumn);
                final String state = cursor.getString(stateColumn);
                final String type = cursor.getString(typeColumn);
                final int retryCount = cursor.getInt(retryCountColumn);
                final long retryDate = cursor.getLong(retryDateColumn);
                final long timeoutDate = cursor.getLong(timeoutDateColumn);
                final int internalState = cursor.getInt(internalStateColumn);
                String message;
                if (cursor.isNull(messageColumn)) {
                    message = null;
                } else {
                    message = cursor.getString(messageColumn);
                }
                final ActionModel model = new ActionModel(id, uuid, state, type, internalState, retryCount, retryDate, timeoutDate, message, cursor.getInt(errorCodeColumn), cursor.isNull(errorMessageColumn) ? null : cursor.getString(errorMessageColumn));
                model.setDeviceUuid(cursor.isNull(deviceUuidColumn) ? null : cursor.getString(deviceUuidColumn));
                model.setArgumentString(cursor.isNull(parametersColumn) ? null : cursor.getString(parametersColumn));
                String comment;
                if (cursor.isNull(commentColumn)) {
                    comment = null;
                } else {
                    comment = cursor.getString(commentColumn);
                }
                model.setComment(comment);
                model.setDelivered(cursor.getLong(deliveredColumn));
                model.setCreated(cursor.getLong(createdColumn));
                model.setCreatedBy(cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn));
                model.setChanged(cursor.getLong(changedColumn));
                model.setChangedBy(cursor.isNull(changedByColumn) ? null : cursor.getString(changedByColumn));
                list.add(model);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ActionModel> findByStatus(final String deviceUuid) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM [Action]\n                WHERE State IN ('PUSH_SENT', 'DELIVERED', 'PENDING')\n                AND Type = 'DEPLOY_APP'\n                AND Uuid LIKE 'INTERNAL_%'\n                AND Parameters LIKE ?\n        ", 1);
        // The argument is the LIKE pattern as given; no % is added here, so without wildcards it
        // must match the whole Parameters text, with ASCII case ignored by SQLite's default LIKE,
        // and rows whose Parameters is NULL never match.
        query.bindString(1, deviceUuid);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            final int deviceUuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceUuid");
            final int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            final int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Type");
            final int parametersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Parameters");
            final int retryCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            final int retryDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            final int timeoutDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TimeoutDate");
            final int internalStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "InternalState");
            final int commentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Comment");
            final int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            final int errorCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            final int errorMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            final int deliveredColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Delivered");
            final int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Created");
            final int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CreatedBy");
            final int changedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
            final int changedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ChangedBy");
            final List<ActionModel> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);
                final String uuid = cursor.getString(uuidColumn);
                final String state = cursor.getString(stateColumn);
                final String type = cursor.getString(typeColumn);
                final int retryCount = cursor.getInt(retryCountColumn);
                final long retryDate = cursor.getLong(retryDateColumn);
                final long timeoutDate = cursor.getLong(timeoutDateColumn);
                final int internalState = cursor.getInt(internalStateColumn);
                String message;
                if (cursor.isNull(messageColumn)) {
                    message = null;
                } else {
                    message = cursor.getString(messageColumn);
                }
                // ErrorCode and ErrorMessage are read into locals first here; the values passed to
                // the constructor are the same as in the inline reads of the other mappers.
                final int errorCode = cursor.getInt(errorCodeColumn);
                String errorMessage;
                if (cursor.isNull(errorMessageColumn)) {
                    errorMessage = null;
                } else {
                    errorMessage = cursor.getString(errorMessageColumn);
                }
                final ActionModel model = new ActionModel(id, uuid, state, type, internalState, retryCount, retryDate, timeoutDate, message, errorCode, errorMessage);
                model.setDeviceUuid(cursor.isNull(deviceUuidColumn) ? null : cursor.getString(deviceUuidColumn));
                model.setArgumentString(cursor.isNull(parametersColumn) ? null : cursor.getString(parametersColumn));
                String comment;
                if (cursor.isNull(commentColumn)) {
                    comment = null;
                } else {
                    comment = cursor.getString(commentColumn);
                }
                model.setComment(comment);
                model.setDelivered(cursor.getLong(deliveredColumn));
                model.setCreated(cursor.getLong(createdColumn));
                model.setCreatedBy(cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn));
                model.setChanged(cursor.getLong(changedColumn));
                model.setChangedBy(cursor.isNull(changedByColumn) ? null : cursor.getString(changedByColumn));
                list.add(model);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ActionModel findFirst() {
        // LIMIT 1 with ORDER BY Created DESC takes the top row; this is the same filter and order
        // as the getConverter Flow, so it matches the first element that Flow would emit.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM [Action]\n                WHERE Type <> 'PING'\n                ORDER BY Created DESC\n                LIMIT 1\n        ", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            final int deviceUuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceUuid");
            final int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            final int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Type");
            final int parametersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Parameters");
            final int retryCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            final int retryDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            final int timeoutDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "TimeoutDate");
            final int internalStateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "InternalState");
            final int commentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Comment");
            final int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            final int errorCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            final int errorMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            final int deliveredColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Delivered");
            final int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Created");
            final int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CreatedBy");
            final int changedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
            final int changedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ChangedBy");
            ActionModel result = null;
            if (cursor.moveToFirst()) {
                final Long id = cursor.isNull(idColumn) ? null : cursor.getLong(idColumn);
                final String uuid = cursor.getString(uuidColumn);
                final String state = cursor.getString(stateColumn);
                final String type = cursor.getString(typeColumn);
                final int retryCount = cursor.getInt(retryCountColumn);
                final long retryDate = cursor.getLong(retryDateColumn);
                final long timeoutDate = cursor.getLong(timeoutDateColumn);
                final int internalState = cursor.getInt(internalStateColumn);
                String message;
                if (cursor.isNull(messageColumn)) {
                    message = null;
                } else {
                    message = cursor.getString(messageColumn);
                }
                final ActionModel actionModel = new ActionModel(id, uuid, state, type, internalState, retryCount, retryDate, timeoutDate, message, cursor.getInt(errorCodeColumn), cursor.isNull(errorMessageColumn) ? null : cursor.getString(errorMessageColumn));
                actionModel.setDeviceUuid(cursor.isNull(deviceUuidColumn) ? null : cursor.getString(deviceUuidColumn));
                actionModel.setArgumentString(cursor.isNull(parametersColumn) ? null : cursor.getString(parametersColumn));
                String comment;
                if (cursor.isNull(commentColumn)) {
                    comment = null;
                } else {
                    comment = cursor.getString(commentColumn);
                }
                actionModel.setComment(comment);
                actionModel.setDelivered(cursor.getLong(deliveredColumn));
                actionModel.setCreated(cursor.getLong(createdColumn));
                actionModel.setCreatedBy(cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn));
                actionModel.setChanged(cursor.getLong(changedColumn));
                actionModel.setChangedBy(cursor.isNull(changedByColumn) ? null : cursor.getString(changedByColumn));
                result = actionModel;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // True when a delivered WITHDRAW action exists
    @Override
    public boolean isEmpty() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT EXISTS (\n                SELECT *\n                    FROM [Action]\n                    WHERE State = 'DELIVERED'\n                    AND Type = 'WITHDRAW'\n            )\n        ", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // EXISTS always yields exactly one row holding 1 or 0, so one read is enough; hasRow
            // only guards against an empty cursor.
            final boolean hasRow = cursor.moveToFirst();
            boolean exists = false;
            if (hasRow) {
                // Column 0 is the EXISTS result; any non-zero value counts as true.
                final int value = cursor.getInt(0);
                if (value != 0) {
                    exists = true;
                }
            }
            return exists;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Static accessor so the anonymous Callable in getConverter can read the private database
     * field through ActionDaoImpl.this.
     */
    static RoomDatabase getDatabase(final ActionDaoImpl actionDao) {
        return actionDao.database;
    }

    /**
     * Returns the shared immutable empty list from Collections, so adding to it throws
     * UnsupportedOperationException; the raw List type gives no element type check.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }
}
