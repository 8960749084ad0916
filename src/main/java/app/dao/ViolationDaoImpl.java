/*
 * Stores and loads Violation records in the SQLite table Violation through Room, mapping each
 * object field to one column and the ViolationDetails value to JSON text. The constructor prepares
 * five statement holders: insert, delete by Id, update by Id, delete-all and sequence reset. The
 * write methods each run them inside a database transaction. The three read methods run a SELECT,
 * locate the ten columns by name and rebuild Violation objects. They use a six-argument
 * constructor followed by setters for the remaining four fields. Lookup by service,
 * lookup-or-create and clear are handed to ViolationDao.Helpers, which call back into the methods
 * here.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.compliance2.ViolationDetailsConverter;

import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.entities.mdm.ViolationDetails;
import com.misalia.relution.model.policies.PolicyService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ViolationDaoImpl implements ViolationDao {
    private final RoomDatabase database;

    /**
     * One converter instance serves both write adapters and all three read methods, turning
     * ViolationDetails into the text stored in the Details column and back.
     */
    private final ViolationDetailsConverter converter = new ViolationDetailsConverter();

    /**
     * Prepared INSERT used by insertViolation; the bind method fills all ten columns from a
     * Violation.
     */
    private final EntityInsertionAdapter<Violation> insertionAdapter;

    /**
     * Prepared DELETE keyed only on the Id column; every other field of the passed Violation is
     * ignored.
     */
    private final EntityDeletionOrUpdateAdapter<Violation> deletionAdapter;

    /**
     * Prepared UPDATE that rewrites all ten columns of the row whose Id matches the object's Id.
     */
    private final EntityDeletionOrUpdateAdapter<Violation> updateAdapter;

    /**
     * Reused statement that empties the Violation table in one call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Reused statement that removes the table's AUTOINCREMENT counter row from sqlite_sequence.
     */
    private final SharedSQLiteStatement resetSequenceStatement;

    /**
     * Every adapter and shared statement is tied to the same database passed in, so their writes
     * join that database's transactions started by the methods below.
     */
    public ViolationDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<Violation>(__db) {
            @Override
            protected String createQuery() {
                // The column list fixes the placeholder order that bind must follow: index 1 is Id
                // through index 10 ModificationDate. OR ABORT makes a constraint conflict fail
                // this statement with an exception instead of replacing the existing row.
                return "INSERT OR ABORT INTO `Violation` (`Id`,`Uuid`,`PayloadUuid`,`Type`,`ViolationDate`,`Status`,`Details`,`Description`,`CreationDate`,`ModificationDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt,
                    Violation value) {
                // Nullable fields are bound as SQL NULL when absent, because the bind calls for
                // long and String take concrete values.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUuid());
                }
                // PayloadUuid is bound with no null check, and Status likewise below, so callers
                // must supply both before inserting.
                stmt.bindString(3, value.getPayloadUuid());
                if (value.getViolationType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getViolationType());
                }
                stmt.bindLong(5, value.getViolationDate());
                stmt.bindString(6, value.getStatus());
                // Details is stored as the converter's JSON text; a null result from the converter
                // leaves the column NULL.
                final String _tmp = converter.toJson(value.getDetails());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDescription());
                }
                // CreationDate and ViolationDate are primitive longs here, so they always get a
                // value, while ModificationDate may be NULL.
                stmt.bindLong(9, value.getCreationDate());
                if (value.getModificationDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getModificationDate());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Violation>(__db) {
            @Override
            protected String createQuery() {
                // Only the key is used, so deleting a detached copy that carries the right Id
                // removes the stored row.
                return "DELETE FROM `Violation` WHERE `Id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt,
                    Violation value) {
                // With a null Id the WHERE clause becomes Id = NULL, which matches no row in SQL,
                // so nothing is deleted.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Violation>(__db) {
            @Override
            protected String createQuery() {
                // Eleven placeholders: 1 to 10 mirror the INSERT column order and 11 is the WHERE
                // key. For an object with Id 7, index 1 and index 11 both get 7, so the row with
                // Id 7 is rewritten in place.
                return "UPDATE OR ABORT `Violation` SET `Id` = ?,`Uuid` = ?,`PayloadUuid` = ?,`Type` = ?,`ViolationDate` = ?,`Status` = ?,`Details` = ?,`Description` = ?,`CreationDate` = ?,`ModificationDate` = ? WHERE `Id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt,
                    Violation value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUuid());
                }
                stmt.bindString(3, value.getPayloadUuid());
                if (value.getViolationType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getViolationType());
                }
                stmt.bindLong(5, value.getViolationDate());
                stmt.bindString(6, value.getStatus());
                final String _tmp = converter.toJson(value.getDetails());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDescription());
                }
                stmt.bindLong(9, value.getCreationDate());
                if (value.getModificationDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getModificationDate());
                }
                // The key is bound a second time for the WHERE clause; a null Id again matches no
                // row, so the update is a no-op.
                if (value.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getId());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes all rows but leaves the AUTOINCREMENT counter, so new ids keep counting
                // up until resetSequence runs.
                final String _query = "DELETE FROM Violation";
                return _query;
            }
        };
        this.resetSequenceStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With AUTOINCREMENT, SQLite assigns the larger of the stored counter and the
                // largest existing Id, plus one. After deleteAll and this statement on an empty
                // table, the next inserted row gets Id 1.
                final String _query = "DELETE FROM sqlite_sequence WHERE name = 'Violation'";
                return _query;
            }
        };
    }

    /**
     * Returns the immutable empty list from Collections, so adding to it throws.
     */
    public static List emptyViolationList() {
        return Collections.emptyList();
    }

    @Override
    public void update(Violation violation) {
        // Runs the same transactional UPDATE as updateViolation.
        this.updateViolation(violation);
    }

    @Override
    public Violation findById(long violationId) {
        // Filters on the Id column.
        final String _sql = "\n            SELECT *\n                FROM Violation\n                WHERE Id = ?\n        ";
        // The query object comes from Room's pool with room for one argument and must be released
        // in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, violationId);
        // Refuses to query on the main thread, matching every other method here except clear.
        database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are resolved by name once before reading, so the row reads below do
            // not depend on SELECT * column order. A missing column throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "Uuid");
            final int _cursorIndexOfPayloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PayloadUuid");
            final int _cursorIndexOfViolationType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfViolationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ViolationDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "Details");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
            final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ModificationDate");
            final Violation _result;
            // moveToFirst is false when no row has this Id, which leads to the null return below.
            if (_cursor.moveToFirst()) {
                final Long _tmpViolationId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpViolationId = null;
                } else {
                    _tmpViolationId = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpPayloadUuid;
                _tmpPayloadUuid = _cursor.getString(_cursorIndexOfPayloadUuid);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final String _converted_tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _converted_tmpDetails = null;
                } else {
                    _converted_tmpDetails = _cursor.getString(_cursorIndexOfDetails);
                }
                final ViolationDetails _tmpDetails;
                // The raw text, possibly null, goes straight to the converter, which decides what
                // a missing Details value becomes.
                _tmpDetails = converter.fromJson(_converted_tmpDetails);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                // The constructor takes Id, PayloadUuid, Status, Uuid, Details and Description in
                // that order. Type and the three date columns are applied through setters
                // afterwards, and each must still be copied if a new column is added.
                _result = new Violation(_tmpViolationId,_tmpPayloadUuid,_tmpStatus,_tmpUuid,_tmpDetails,_tmpDescription);
                final String _tmpViolationType;
                if (_cursor.isNull(_cursorIndexOfViolationType)) {
                    _tmpViolationType = null;
                } else {
                    _tmpViolationType = _cursor.getString(_cursorIndexOfViolationType);
                }
                _result.setViolationType(_tmpViolationType);
                final long _tmpViolationDate;
                _tmpViolationDate = _cursor.getLong(_cursorIndexOfViolationDate);
                _result.setViolationDate(_tmpViolationDate);
                final long _tmpCreationDate;
                _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _result.setCreationDate(_tmpCreationDate);
                final Long _tmpModificationDate;
                if (_cursor.isNull(_cursorIndexOfModificationDate)) {
                    _tmpModificationDate = null;
                } else {
                    _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
                }
                _result.setModificationDate(_tmpModificationDate);
            } else {
                // Absent rows are reported as null rather than by an exception, so callers must
                // check the result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when a column lookup or
            // conversion throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row id of the new row. If the INSERT aborts, the exception propagates and
     * endTransaction rolls back because setTransactionSuccessful was never reached.
     */
    public long insertViolation(Violation violation) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // insertAndReturnId binds the object through the insertion adapter and executes the
            // statement in one step.
            final long _result = insertionAdapter.insertAndReturnId(violation);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes inside its own transaction, so a failing bind or constraint leaves the table
     * unchanged.
     */
    public void updateViolation(Violation violation) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // The adapter returns how many rows changed, but the count is discarded here, so
            // updating an object whose Id is not stored does nothing and reports no error.
            updateAdapter.handle(violation);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Violation> getAllViolations() {
        // No WHERE or ORDER BY, so every row is returned in whatever order SQLite produces.
        final String _sql = "\n            SELECT *\n                FROM Violation\n        ";
        // Zero bind arguments; the pooled query is still released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "Uuid");
            final int _cursorIndexOfPayloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PayloadUuid");
            final int _cursorIndexOfViolationType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfViolationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ViolationDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "Details");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
            final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ModificationDate");
            // The list is presized to the row count, and an empty table yields an empty list,
            // never null.
            final List<Violation> _result = new ArrayList<Violation>(_cursor.getCount());
            // moveToNext starts before the first row, so every row, including the first, is
            // visited once.
            while (_cursor.moveToNext()) {
                final Violation _item;
                final Long _tmpViolationId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpViolationId = null;
                } else {
                    _tmpViolationId = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpPayloadUuid;
                _tmpPayloadUuid = _cursor.getString(_cursorIndexOfPayloadUuid);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final String _converted_tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _converted_tmpDetails = null;
                } else {
                    _converted_tmpDetails = _cursor.getString(_cursorIndexOfDetails);
                }
                final ViolationDetails _tmpDetails;
                _tmpDetails = converter.fromJson(_converted_tmpDetails);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                // Same construction order as in findById: six constructor arguments, then the four
                // setters.
                _item = new Violation(_tmpViolationId,_tmpPayloadUuid,_tmpStatus,_tmpUuid,_tmpDetails,_tmpDescription);
                final String _tmpViolationType;
                if (_cursor.isNull(_cursorIndexOfViolationType)) {
                    _tmpViolationType = null;
                } else {
                    _tmpViolationType = _cursor.getString(_cursorIndexOfViolationType);
                }
                _item.setViolationType(_tmpViolationType);
                final long _tmpViolationDate;
                _tmpViolationDate = _cursor.getLong(_cursorIndexOfViolationDate);
                _item.setViolationDate(_tmpViolationDate);
                final long _tmpCreationDate;
                _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.setCreationDate(_tmpCreationDate);
                final Long _tmpModificationDate;
                if (_cursor.isNull(_cursorIndexOfModificationDate)) {
                    _tmpModificationDate = null;
                } else {
                    _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
                }
                _item.setModificationDate(_tmpModificationDate);
                // Each fully built object is appended in cursor order.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Violation findByUuid(String uuid) {
        // The parameter is matched against the PayloadUuid column, not the Uuid column.
        final String _sql = "\n            SELECT *\n                FROM Violation\n                WHERE PayloadUuid = ?\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The string goes into the pooled query's argument slot 1 before execution.
        _statement.bindString(_argIndex, uuid);
        database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "Uuid");
            final int _cursorIndexOfPayloadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PayloadUuid");
            final int _cursorIndexOfViolationType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexOfViolationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ViolationDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "Details");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
            final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ModificationDate");
            final Violation _result;
            // When several rows share the PayloadUuid, only the first row the cursor returns is
            // used, and that order is unspecified without ORDER BY.
            if (_cursor.moveToFirst()) {
                final Long _tmpViolationId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpViolationId = null;
                } else {
                    _tmpViolationId = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpPayloadUuid;
                _tmpPayloadUuid = _cursor.getString(_cursorIndexOfPayloadUuid);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final String _converted_tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _converted_tmpDetails = null;
                } else {
                    _converted_tmpDetails = _cursor.getString(_cursorIndexOfDetails);
                }
                final ViolationDetails _tmpDetails;
                _tmpDetails = converter.fromJson(_converted_tmpDetails);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _result = new Violation(_tmpViolationId,_tmpPayloadUuid,_tmpStatus,_tmpUuid,_tmpDetails,_tmpDescription);
                final String _tmpViolationType;
                if (_cursor.isNull(_cursorIndexOfViolationType)) {
                    _tmpViolationType = null;
                } else {
                    _tmpViolationType = _cursor.getString(_cursorIndexOfViolationType);
                }
                _result.setViolationType(_tmpViolationType);
                final long _tmpViolationDate;
                _tmpViolationDate = _cursor.getLong(_cursorIndexOfViolationDate);
                _result.setViolationDate(_tmpViolationDate);
                final long _tmpCreationDate;
                _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _result.setCreationDate(_tmpCreationDate);
                final Long _tmpModificationDate;
                if (_cursor.isNull(_cursorIndexOfModificationDate)) {
                    _tmpModificationDate = null;
                } else {
                    _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
                }
                _result.setModificationDate(_tmpModificationDate);
            } else {
                // No matching PayloadUuid gives null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Violation findViolationByService(PolicyService service) {
        // Passes this DAO and the service to ViolationDao.Helpers.findAndAttach and returns its
        // result unchanged.
        return ViolationDao.Helpers.findAndAttach(this,service);
    }

    @Override
    public void deleteAll() {
        database.assertNotMainThread();
        // Borrows the shared compiled statement; the outer finally hands it back even if the
        // transaction fails.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                // Affects every row of Violation; the ignored return value is the deleted-row
                // count.
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Violation getViolationsForService(PolicyService service) {
        // Passes this DAO and the service to ViolationDao.Helpers.findOrCreate and returns
        // whatever Violation it yields.
        return ViolationDao.Helpers.findOrCreate(this,service);
    }

    @Override
    public void delete(Violation violation) {
        // Deletes in a transaction so that a failure leaves the row in place.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Matching is by Id alone, as bound by the deletion adapter.
            deletionAdapter.handle(violation);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // Unlike the other methods, there is no main-thread check here. The helper's work runs
        // inside one transaction that commits only if ViolationDao.Helpers.clear returns without
        // throwing.
        database.beginTransaction();
        try {
            ViolationDao.Helpers.clear(this);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndGetId(Violation violation) {
        // Same path as insertViolation, including its transaction and returned row id.
        return insertViolation(violation);
    }

    @Override
    public void resetSequence() {
        database.assertNotMainThread();
        // The statement is borrowed and always returned through the outer finally block.
        final SupportSQLiteStatement _stmt = resetSequenceStatement.acquire();
        try {
            database.beginTransaction();
            try {
                // Deleting the sqlite_sequence entry does not touch the Violation rows, only the
                // counter used for the next AUTOINCREMENT id.
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            resetSequenceStatement.release(_stmt);
        }
    }
}
