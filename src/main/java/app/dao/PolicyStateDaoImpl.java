/*
 * Persists policy-state rows in the PolicyState table. It reads back either the newest state for a
 * payload UUID or the row for an Id. The constructor prepares one insert, one delete-by-Id, one
 * update and two bulk statements. Each write method runs inside its own begin,
 * setTransactionSuccessful and end bracket, and each read maps the first cursor row to a
 * PolicyState or returns null. Insert and update use OR ABORT, so a constraint conflict throws and
 * the surrounding transaction rolls back. findByPolicyService and clearAll hand this DAO to static
 * helpers on PolicyStateDao.
 */
package app.dao;

import android.database.Cursor;

import com.misalia.relution.model.policies.PolicyService;
import com.misalia.relution.model.policies.PolicyState;

import java.util.Collections;
import java.util.List;

public final class PolicyStateDaoImpl implements PolicyStateDao {
  /**
   * Room database that supplies the connection and the transactions for every statement here.
   */
  private final androidx.room.RoomDatabase database;

  /**
   * Bound from a PolicyState on each call. A null Id lets SQLite assign one, and insertAndGetId
   * returns that value.
   */
  private final androidx.room.EntityInsertionAdapter insertAdapter;

  /**
   * Deletes by Id only. A null Id binds NULL, which equals no row, so nothing is deleted.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter deleteAdapter;

  /**
   * Updates by Id, rewriting every column from the entity.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter updateAdapter;

  private final androidx.room.SharedSQLiteStatement deleteAllStatement;

  private final androidx.room.SharedSQLiteStatement resetSequenceStatement;

  public PolicyStateDaoImpl(androidx.room.RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter(database) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate Id, fail the statement with an
        // exception instead of replacing the row.
        return "INSERT OR ABORT INTO `PolicyState` (`Id`,`PayloadUuid`,`PolicyStatus`,`TargetStatus`,`CreationDate`,`ModificationDate`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        // The cast routes Room's Object argument to the typed overload; any other type throws
        // ClassCastException.
        bind(statement, (PolicyState) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PolicyState entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindString(2, entity.getPayloadUuid());
        statement.bindString(3, entity.getPolicyStatus());
        statement.bindString(4, entity.getTargetStatus());
        statement.bindLong(5, entity.getCreationDate());
        // ModificationDate is stored as NULL when unset, while CreationDate is bound without a
        // null check.
        if (entity.getModificationDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getModificationDate());
        }
      }
    };
    this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `PolicyState` WHERE `Id` = ?";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (PolicyState) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PolicyState entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter(database) {
      @Override
      protected String createQuery() {
        // Id is bound at position 1 to keep the column and again at position 7 for the WHERE
        // clause.
        return "UPDATE OR ABORT `PolicyState` SET `Id` = ?,`PayloadUuid` = ?,`PolicyStatus` = ?,`TargetStatus` = ?,`CreationDate` = ?,`ModificationDate` = ? WHERE `Id` = ?";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (PolicyState) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PolicyState entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindString(2, entity.getPayloadUuid());
        statement.bindString(3, entity.getPolicyStatus());
        statement.bindString(4, entity.getTargetStatus());
        statement.bindLong(5, entity.getCreationDate());
        if (entity.getModificationDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getModificationDate());
        }
        // A null Id binds NULL to the WHERE, which equals no row, so nothing is updated.
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getId());
        }
      }
    };
    this.deleteAllStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM PolicyState";
      }
    };
    this.resetSequenceStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Dropping this sqlite_sequence entry makes new Ids restart after the largest remaining
        // Id, or at 1 if the table is empty.
        return "DELETE FROM sqlite_sequence WHERE name = 'PolicyState'";
      }
    };
  }

  @Override
  public void updatePolicyState(PolicyState entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the delete-by-Id adapter, so the row with the entity's Id is removed rather than
      // rewritten; a null Id removes nothing.
      deleteAdapter.handle(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insertAndGetId(PolicyState entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful() is skipped, the finally still runs
      // endTransaction(), and no id is returned.
      final long _result = insertAdapter.insertAndReturnId(entity);
      // insertAndReturnId yields the SQLite row id of the row just inserted, and it is returned
      // only after the commit is marked.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(PolicyState entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the changed-row count, which is dropped here, so an Id with no matching row
      // changes nothing and raises no error.
      updateAdapter.handle(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // Deletes every row but leaves the Id counter, so Ids keep growing until resetSequence
        // runs.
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
  public void resetSequence() {
    database.assertNotSuspendingTransaction();
    androidx.sqlite.db.SupportSQLiteStatement _stmt = resetSequenceStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      resetSequenceStatement.release(_stmt);
    }
  }

  /**
   * Delegates to the interface helper inside a single beginTransaction()/endTransaction() bracket.
   * setTransactionSuccessful() runs only if the helper returns normally.
   */
  @Override
  public void clearAll() {
    database.beginTransaction();
    try {
      // The helper receives this DAO. Transactions begun by the methods it calls on it nest inside
      // the one opened above.
      PolicyStateDao.Helpers.refreshAll(this);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public PolicyState findByPolicyService(PolicyService service) {
    // Runs no query and opens no transaction of its own. The result is whatever the helper returns
    // for this DAO and service.
    return PolicyStateDao.Helpers.findStateForService(this, service);
  }

  @Override
  public PolicyState findPolicyState(String policyUuid) {
    // Picks the newest row for a payload. DESC places NULL ModificationDate last in SQLite, and
    // CreationDate breaks ties. For example, from (Mod 100, Created 50), (Mod 100, Created 80) and
    // (Mod NULL, Created 500), the second row is returned.
    final String _sql = "\n            SELECT *\n                FROM PolicyState\n                WHERE PayloadUuid = ?\n                ORDER BY ModificationDate DESC, CreationDate DESC\n                LIMIT 1\n        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, policyUuid);
    // Room's guard, which throws when this blocking read runs inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // The cursor is not copied, so it stays open until the finally below closes it.
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPayloadUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "PayloadUuid");
      final int _cursorIndexOfPolicyStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "PolicyStatus");
      final int _cursorIndexOfTargetStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "TargetStatus");
      final int _cursorIndexOfCreationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
      final int _cursorIndexOfModificationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ModificationDate");
      final PolicyState _result;
      // Only the first row is read, and with no match the result is null.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpPayloadUuid;
        _tmpPayloadUuid = _cursor.getString(_cursorIndexOfPayloadUuid);
        final String _tmpPolicyStatus;
        _tmpPolicyStatus = _cursor.getString(_cursorIndexOfPolicyStatus);
        final String _tmpTargetStatus;
        _tmpTargetStatus = _cursor.getString(_cursorIndexOfTargetStatus);
        // Id, PayloadUuid and both statuses go through the constructor; both dates are set
        // afterwards.
        _result = new PolicyState(_tmpId,_tmpPayloadUuid,_tmpPolicyStatus,_tmpTargetStatus);
        final long _tmpCreationDate;
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
        _result.setCreationDate(_tmpCreationDate);
        final Long _tmpModificationDate;
        // A NULL ModificationDate stays null instead of becoming 0 through getLong.
        if (_cursor.isNull(_cursorIndexOfModificationDate)) {
          _tmpModificationDate = null;
        } else {
          _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        }
        _result.setModificationDate(_tmpModificationDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PolicyState findById(long id) {
    // Filters on Id, and the first row returned is the one mapped; if no row has that Id, the
    // result is null.
    final String _sql = "\n            SELECT *\n                FROM PolicyState\n                WHERE Id = ?\n        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPayloadUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "PayloadUuid");
      final int _cursorIndexOfPolicyStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "PolicyStatus");
      final int _cursorIndexOfTargetStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "TargetStatus");
      final int _cursorIndexOfCreationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
      final int _cursorIndexOfModificationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ModificationDate");
      final PolicyState _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpPayloadUuid;
        _tmpPayloadUuid = _cursor.getString(_cursorIndexOfPayloadUuid);
        final String _tmpPolicyStatus;
        _tmpPolicyStatus = _cursor.getString(_cursorIndexOfPolicyStatus);
        final String _tmpTargetStatus;
        _tmpTargetStatus = _cursor.getString(_cursorIndexOfTargetStatus);
        _result = new PolicyState(_tmpId,_tmpPayloadUuid,_tmpPolicyStatus,_tmpTargetStatus);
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
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the pooled query object for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the shared immutable empty list from Collections; adding to it throws
   * UnsupportedOperationException.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }
}
