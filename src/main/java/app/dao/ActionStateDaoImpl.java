/*
 * Stores ActionState objects in the Room ActionState table. The constructor builds an upsert
 * adapter, a delete-by-Id adapter and one shared DELETE statement. Each row-reading query binds
 * its parameters, runs on the calling thread through DBUtil.query and maps every cursor row into a
 * new ActionState. Every write runs inside its own transaction. Fields and columns pair the same
 * way in both directions: retryCount goes in SequenceNumber, sendCount in RetryCount, timestamp in
 * RetryDate and progress in RequestStatus. removeActionState and upsertActionState only forward to
 * ActionStateDao.Helpers.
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

import app.mdm.policy.ActionState;

import java.util.ArrayList;

public final class ActionStateDaoImpl implements ActionStateDao {
    /**
     * Every adapter, shared statement and query in this class runs against this database, and the
     * write methods open and close their transactions on it.
     */
    private final RoomDatabase database;
    /**
     * Tries the INSERT first and, on a unique-constraint conflict, runs the UPDATE keyed by Id
     * instead. Both insertActionStates and updateActionState go through it, so neither of them
     * fails on an existing row.
     */
    private final EntityUpsertionAdapter insertEntity;
    /**
     * Compiled once and reused: each use must acquire it and then release it in a finally block,
     * or later calls cannot get the statement back.
     */
    private final SharedSQLiteStatement deleteRetryExceedingStatement;
    /**
     * Binds only the Id, so the other fields of the passed state play no part in which row is
     * removed.
     */
    private final EntityDeletionOrUpdateAdapter deleteEntity;

    /**
     * The parameter named statement is the RoomDatabase. The constructor only builds the adapters,
     * and no SQL runs until a method uses them.
     */
    public ActionStateDaoImpl(RoomDatabase statement) {
        database = statement;
        deleteEntity = new EntityDeletionOrUpdateAdapter(statement) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `ActionState` WHERE `Id` = ?";
            }

            // A null ackId binds NULL, and SQL's Id = NULL matches no row, so a state without an
            // ackId deletes nothing.
            protected void bind(SupportSQLiteStatement stmt, ActionState state) {
                if(state.getAckId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindLong(1, state.getAckId().longValue());
                }
            }

            // Room calls this Object overload; the cast sends it to the typed bind above and
            // throws ClassCastException for any other entity type.
            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                bind(stmt, ((ActionState) entity));
            }
        };
        // The placeholder is the retry limit and the test is strictly greater. With limit 3, a row
        // with RetryCount 4 is deleted and one with exactly 3 is kept.
        deleteRetryExceedingStatement = new SharedSQLiteStatement(statement) {
            @Override
            public String createQuery() {
                return "\n            DELETE FROM ActionState\n                WHERE RetryCount > ?\n        ";
            }
        };
        insertEntity = new EntityUpsertionAdapter(new EntityInsertionAdapter(statement) {
            @Override
            protected String createQuery() {
                // The bind indices 1 to 10 below must follow this column order exactly.
                return "INSERT INTO `ActionState` (`Id`,`Uuid`,`State`,`Message`,`ErrorCode`,`ErrorMessage`,`SequenceNumber`,`RetryCount`,`RetryDate`,`RequestStatus`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Uuid and State are always bound as strings. Id, Message and ErrorMessage become NULL
            // when the object holds null.
            protected void bind(SupportSQLiteStatement stmt, ActionState state) {
                if(state.getAckId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindLong(1, state.getAckId().longValue());
                }

                stmt.bindString(2, state.getUuid());
                stmt.bindString(3, state.getState());
                if(state.getMessage() == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, state.getMessage());
                }

                // The int fields are widened to long because SQLite statements only take integer
                // parameters through bindLong.
                stmt.bindLong(5, ((long)state.getErrorCode()));
                if(state.getErrorMessage() == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, state.getErrorMessage());
                }

                // SequenceNumber receives retryCount and RetryCount receives sendCount. Every
                // reader below undoes exactly this pairing, so moving a field to another column
                // means changing the binders and all readers together.
                stmt.bindLong(7, ((long)state.getRetryCount()));
                stmt.bindLong(8, ((long)state.getSendCount()));
                stmt.bindLong(9, state.getTimestamp());
                // Column 10 RequestStatus receives progress as a number; the pending queries match
                // progress 0.
                stmt.bindLong(10, ((long)state.getProgress()));
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                bind(stmt, ((ActionState) entity));
            }
        }, new EntityDeletionOrUpdateAdapter(statement) {
            @Override
            protected String createQuery() {
                // Parameters 1 to 10 set the same columns as the insert, and parameter 11 is the
                // WHERE Id, so the update rewrites the row whose Id equals the state's ackId.
                return "UPDATE `ActionState` SET `Id` = ?,`Uuid` = ?,`State` = ?,`Message` = ?,`ErrorCode` = ?,`ErrorMessage` = ?,`SequenceNumber` = ?,`RetryCount` = ?,`RetryDate` = ?,`RequestStatus` = ? WHERE `Id` = ?";
            }

            protected void bind(SupportSQLiteStatement stmt, ActionState state) {
                if(state.getAckId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindLong(1, state.getAckId().longValue());
                }

                stmt.bindString(2, state.getUuid());
                stmt.bindString(3, state.getState());
                if(state.getMessage() == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, state.getMessage());
                }

                stmt.bindLong(5, ((long)state.getErrorCode()));
                if(state.getErrorMessage() == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, state.getErrorMessage());
                }

                stmt.bindLong(7, ((long)state.getRetryCount()));
                stmt.bindLong(8, ((long)state.getSendCount()));
                stmt.bindLong(9, state.getTimestamp());
                stmt.bindLong(10, ((long)state.getProgress()));
                // A null ackId puts NULL in the WHERE clause, which matches no row, so the update
                // changes nothing.
                if(state.getAckId() == null) {
                    stmt.bindNull(11);
                    return;
                }

                stmt.bindLong(11, state.getAckId().longValue());
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                bind(stmt, ((ActionState) entity));
            }
        });
    }

    /**
     * Returns Java's shared immutable empty list; adding to it throws
     * UnsupportedOperationException.
     */
    public static java.util.List emptyList() {
        return java.util.Collections.emptyList();
    }

    @Override
    public void insertActionStates(java.util.List states) {
        // Room throws here if the calling thread is inside a coroutine-based transaction, where
        // this blocking call could deadlock.
        database.assertNotSuspendingTransaction();
        // The whole list is upserted in one transaction. If any element throws, endTransaction
        // runs without setTransactionSuccessful and every upsert in the batch is rolled back.
        database.beginTransaction();
        try {
            insertEntity.upsert(states);
            database.setTransactionSuccessful();
            return;
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public java.util.List getPendingActions(int maxRetry, long retryDate) {
        // Pending means RetryCount at most maxRetry, RetryDate not later than retryDate, and
        // RequestStatus (the progress) 0; both bounds are inclusive.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM ActionState\n                WHERE RetryCount <= ?\n                AND RetryDate <= ?\n                AND RequestStatus = ?\n        ", 3);
        query.bindLong(1, ((long)maxRetry));
        query.bindLong(2, retryDate);
        // Example with maxRetry 3 and retryDate 1000: a row with RetryCount 3, RetryDate 1000 and
        // RequestStatus 0 is returned. RetryCount 4, RetryDate 1001 or RequestStatus 1 would
        // exclude it.
        query.bindLong(3, 0L);
        database.assertNotSuspendingTransaction();
        // Runs on the calling thread with no cancellation signal. The finally block closes the
        // cursor and returns the pooled query even if mapping a row throws.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the table lacks one of these columns.
            int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int columnUuid = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            int columnMessage = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            int columnErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            int columnErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            int columnSequenceNumber = CursorUtil.getColumnIndexOrThrow(cursor, "SequenceNumber");
            int columnRetryCount = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            int columnRetryDate = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            int columnRequestStatus = CursorUtil.getColumnIndexOrThrow(cursor, "RequestStatus");
            // Sized to the row count. No matching rows gives an empty list, never null.
            java.util.List states = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                String uuid = cursor.getString(columnUuid);
                String stateValue = cursor.getString(columnState);
                // Uuid and State go through the constructor and the other fields through setters.
                // Nullable columns are checked with isNull first because getLong and getString
                // cannot report NULL the way the object fields can.
                ActionState actionState = new ActionState(uuid, stateValue);
                actionState.setAckId(cursor.isNull(columnId) ? null : Long.valueOf(cursor.getLong(columnId)));
                actionState.setMessage(cursor.isNull(columnMessage) ? null : cursor.getString(columnMessage));
                actionState.setErrorCode(cursor.getInt(columnErrorCode));
                actionState.setErrorMessage(cursor.isNull(columnErrorMessage) ? null : cursor.getString(columnErrorMessage));
                // The reverse of the bind mapping: SequenceNumber fills retryCount, RetryCount
                // fills sendCount, RetryDate fills timestamp and RequestStatus fills progress.
                actionState.setRetryCount(cursor.getInt(columnSequenceNumber));
                actionState.setSendCount(cursor.getInt(columnRetryCount));
                actionState.setTimestamp(cursor.getLong(columnRetryDate));
                actionState.setProgress(cursor.getInt(columnRequestStatus));
                states.add(actionState);
            }

            java.util.List result = states;
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public boolean removeActionState(ActionState state) {
        return ActionStateDao.Helpers.containsState(this, state);
    }

    @Override
    public boolean hasActionState(String uuid, int sequenceNumber) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT EXISTS (\n                SELECT *\n                    FROM ActionState\n                    WHERE Uuid = ?\n                    AND SequenceNumber = ?\n            )\n        ", 2);
        boolean exists = false;
        query.bindString(1, uuid);
        query.bindLong(2, ((long)sequenceNumber));
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // EXISTS yields a single row holding 0 or 1, and any nonzero value counts as true. The
            // false after this block covers a cursor that has no row at all.
            if(cursor.moveToFirst()) {
                if(cursor.getInt(0) != 0) {
                    exists = true;
                }

                return exists;
            }

            return false;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ActionState getActionStateByUuid(String uuid) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM ActionState\n                WHERE Uuid = ?\n        ", 1);
        query.bindString(1, uuid);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int columnUuid = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            int columnMessage = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            int columnErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            int columnErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            int columnSequenceNumber = CursorUtil.getColumnIndexOrThrow(cursor, "SequenceNumber");
            int columnRetryCount = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            int columnRetryDate = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            int columnRequestStatus = CursorUtil.getColumnIndexOrThrow(cursor, "RequestStatus");
            ActionState result = null;
            if(cursor.moveToFirst()) {
                String uuidValue = cursor.getString(columnUuid);
                String stateValue = cursor.getString(columnState);
                ActionState actionState = new ActionState(uuidValue, stateValue);
                Long ackId = !cursor.isNull(columnId) ? Long.valueOf(cursor.getLong(columnId)) : null;
                actionState.setAckId(ackId);
                actionState.setMessage(cursor.isNull(columnMessage) ? null : cursor.getString(columnMessage));
                actionState.setErrorCode(cursor.getInt(columnErrorCode));
                actionState.setErrorMessage(!cursor.isNull(columnErrorMessage) ? cursor.getString(columnErrorMessage) : null);
                actionState.setRetryCount(cursor.getInt(columnSequenceNumber));
                actionState.setSendCount(cursor.getInt(columnRetryCount));
                actionState.setTimestamp(cursor.getLong(columnRetryDate));
                actionState.setProgress(cursor.getInt(columnRequestStatus));
                result = actionState;
            }

            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ActionState upsertActionState(ActionState state) {
        return ActionStateDao.Helpers.findState(this, state);
    }

    @Override
    public java.util.List getActionStatesByStatus(int maxRetry) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM ActionState\n                WHERE RetryCount <= ?\n                AND RequestStatus = ?\n        ", 2);
        query.bindLong(1, ((long)maxRetry));
        query.bindLong(2, 0L);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int columnUuid = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            int columnMessage = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            int columnErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            int columnErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            int columnSequenceNumber = CursorUtil.getColumnIndexOrThrow(cursor, "SequenceNumber");
            int columnRetryCount = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            int columnRetryDate = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            int columnRequestStatus = CursorUtil.getColumnIndexOrThrow(cursor, "RequestStatus");
            java.util.List states = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                String uuid = cursor.getString(columnUuid);
                String stateValue = cursor.getString(columnState);
                ActionState actionState = new ActionState(uuid, stateValue);
                actionState.setAckId(cursor.isNull(columnId) ? null : Long.valueOf(cursor.getLong(columnId)));
                actionState.setMessage(cursor.isNull(columnMessage) ? null : cursor.getString(columnMessage));
                actionState.setErrorCode(cursor.getInt(columnErrorCode));
                actionState.setErrorMessage(cursor.isNull(columnErrorMessage) ? null : cursor.getString(columnErrorMessage));
                actionState.setRetryCount(cursor.getInt(columnSequenceNumber));
                actionState.setSendCount(cursor.getInt(columnRetryCount));
                actionState.setTimestamp(cursor.getLong(columnRetryDate));
                actionState.setProgress(cursor.getInt(columnRequestStatus));
                states.add(actionState);
            }

            java.util.List result = states;
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteActionStates(int maxRetry) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in the outer
        // finally, so it goes back to the pool even if beginTransaction or the delete throws.
        SupportSQLiteStatement stmt = deleteRetryExceedingStatement.acquire();
        stmt.bindLong(1, ((long)maxRetry));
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
            deleteRetryExceedingStatement.release(stmt);
        }
    }

    @Override
    public void updateActionState(ActionState state) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertEntity.upsert(state);
            database.setTransactionSuccessful();
            return;
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteActionState(ActionState state) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteEntity.handle(state);
            database.setTransactionSuccessful();
            return;
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public ActionState findActionState(String uuid, int sequenceNumber) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM ActionState\n                WHERE Uuid = ?\n                AND SequenceNumber = ?\n        ", 2);
        query.bindString(1, uuid);
        query.bindLong(2, ((long)sequenceNumber));
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int columnUuid = CursorUtil.getColumnIndexOrThrow(cursor, "Uuid");
            int columnState = CursorUtil.getColumnIndexOrThrow(cursor, "State");
            int columnMessage = CursorUtil.getColumnIndexOrThrow(cursor, "Message");
            int columnErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorCode");
            int columnErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ErrorMessage");
            int columnSequenceNumber = CursorUtil.getColumnIndexOrThrow(cursor, "SequenceNumber");
            int columnRetryCount = CursorUtil.getColumnIndexOrThrow(cursor, "RetryCount");
            int columnRetryDate = CursorUtil.getColumnIndexOrThrow(cursor, "RetryDate");
            int columnRequestStatus = CursorUtil.getColumnIndexOrThrow(cursor, "RequestStatus");
            ActionState result = null;
            if(cursor.moveToFirst()) {
                String uuidValue = cursor.getString(columnUuid);
                String stateValue = cursor.getString(columnState);
                ActionState actionState = new ActionState(uuidValue, stateValue);
                Long ackId = !cursor.isNull(columnId) ? Long.valueOf(cursor.getLong(columnId)) : null;
                actionState.setAckId(ackId);
                actionState.setMessage(cursor.isNull(columnMessage) ? null : cursor.getString(columnMessage));
                actionState.setErrorCode(cursor.getInt(columnErrorCode));
                actionState.setErrorMessage(!cursor.isNull(columnErrorMessage) ? cursor.getString(columnErrorMessage) : null);
                actionState.setRetryCount(cursor.getInt(columnSequenceNumber));
                actionState.setSendCount(cursor.getInt(columnRetryCount));
                actionState.setTimestamp(cursor.getLong(columnRetryDate));
                actionState.setProgress(cursor.getInt(columnRequestStatus));
                result = actionState;
            }

            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
}
