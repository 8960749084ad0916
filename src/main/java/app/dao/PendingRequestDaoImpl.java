/*
 * Stores, looks up and deletes rows of the PendingRequest table through Room's prepared-statement
 * helpers. The constructor builds every statement once. Each method then wraps its work in a
 * begin, setTransactionSuccessful and end bracket, so a throw rolls the work back. Writes go
 * through an upsert that pairs an INSERT with an UPDATE keyed on Id. Reads map each cursor row to
 * an entry built from Type, Flags and RetryDate, then set Id, Created, Changed and ChangeCount.
 * clearAll opens an outer transaction, so the work its helper does on this DAO commits or rolls
 * back as one unit.
 */
package app.dao;

import android.database.Cursor;

import com.misalia.relution.model.entities.common.PendingRequestEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PendingRequestDaoImpl implements PendingRequestDao {
  /**
   * Room database that owns the connection and the transaction state shared by every method here.
   */
  private final androidx.room.RoomDatabase database;

  /**
   * Deletes one row by Id. The entity's Id is bound to the only placeholder, and a null Id becomes
   * NULL, which matches no row under SQL equality.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter deleteAdapter;

  private final androidx.room.EntityUpsertionAdapter upsertAdapter;

  /**
   * Shared statements are compiled once and reused. Each use must acquire and then release one,
   * and every method here releases in a finally block.
   */
  private final androidx.room.SharedSQLiteStatement deleteByTypeStatement;

  private final androidx.room.SharedSQLiteStatement deleteAllStatement;

  private final androidx.room.SharedSQLiteStatement resetSequenceStatement;

  public PendingRequestDaoImpl(androidx.room.RoomDatabase database) {
    this.database = database;
    this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `PendingRequest` WHERE `Id` = ?";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        // Room passes entities as Object, and the cast routes them to the typed overload below. An
        // argument that is not a PendingRequestEntry throws ClassCastException.
        bind(statement, (PendingRequestEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PendingRequestEntry entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.deleteByTypeStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The embedded newlines and indentation are only whitespace to SQLite. The filter is on
        // the Type column, which deleteByKey binds from its key argument.
        return "\n            DELETE FROM PendingRequest\n                WHERE Type = ?\n        ";
      }
    };
    this.deleteAllStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM PendingRequest";
      }
    };
    this.resetSequenceStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // sqlite_sequence holds the last AUTOINCREMENT value for each table. Removing the
        // PendingRequest entry makes SQLite restart numbering after the largest Id still present,
        // so at 1 once the table is empty.
        return "DELETE FROM sqlite_sequence WHERE name = 'PendingRequest'";
      }
    };
    // Room's upsert runs the INSERT first. When that fails on a unique-key conflict, such as an Id
    // that already exists, it runs the UPDATE below with the same entity instead.
    this.upsertAdapter = new androidx.room.EntityUpsertionAdapter(new androidx.room.EntityInsertionAdapter(database) {
      @Override
      protected String createQuery() {
        return "INSERT INTO `PendingRequest` (`Id`,`Type`,`Flags`,`RetryDate`,`Created`,`Changed`,`ChangeCount`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (PendingRequestEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PendingRequestEntry entity) {
        // A null Id binds NULL, so SQLite assigns a new row id; a set Id is stored as given.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // Binding positions must follow the column list in the INSERT: Type at 2 through
        // ChangeCount at 7.
        statement.bindString(2, entity.getType());
        statement.bindLong(3, entity.getFlags());
        statement.bindLong(4, entity.getRetryDate());
        statement.bindLong(5, entity.getCreated());
        statement.bindLong(6, entity.getChanged());
        statement.bindLong(7, entity.getChangeCount());
      }
    }, new androidx.room.EntityDeletionOrUpdateAdapter(database) {
      @Override
      protected String createQuery() {
        // Id appears twice. Position 1 rewrites the column and position 8 selects the row, and
        // both come from the same getter, so the row keeps its Id.
        return "UPDATE `PendingRequest` SET `Id` = ?,`Type` = ?,`Flags` = ?,`RetryDate` = ?,`Created` = ?,`Changed` = ?,`ChangeCount` = ? WHERE `Id` = ?";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (PendingRequestEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PendingRequestEntry entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindString(2, entity.getType());
        statement.bindLong(3, entity.getFlags());
        statement.bindLong(4, entity.getRetryDate());
        statement.bindLong(5, entity.getCreated());
        statement.bindLong(6, entity.getChanged());
        statement.bindLong(7, entity.getChangeCount());
        // Binds the WHERE Id. With a null Id nothing matches, and no row changes.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getId());
        }
      }
    });
  }

  @Override
  public void deleteByKey(String key) {
    // Room's guard, which throws when this blocking call is made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByTypeStatement.acquire();
    int _argIndex = 1;
    // Removes every row whose Type equals key, so zero, one or many rows may go; the affected-row
    // count is not returned.
    _stmt.bindString(_argIndex, key);
    try {
      database.beginTransaction();
      try {
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // delete back.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      // Released in the outer finally, so the shared statement is returned even when the
      // transaction fails.
      deleteByTypeStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // Removes all rows but leaves sqlite_sequence untouched, so new Ids keep counting past the
        // old highest value until resetSequence runs.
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

  @Override
  public void clearAll() {
    // Outer transaction: any transactions begun by DAO methods the helper calls nest inside it,
    // and nothing commits until the endTransaction below.
    database.beginTransaction();
    try {
      PendingRequestDao.Helper.clearAll(this);
      // Reached only if the helper returns normally; otherwise endTransaction rolls back all the
      // nested work.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(PendingRequestEntry pendingRequestEntry) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // An entry whose Id already exists is updated in place, not rejected, through the upsert
      // built in the constructor.
      upsertAdapter.upsert(pendingRequestEntry);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List getAll() {
    // There is no ORDER BY, so the list follows whatever order SQLite returns the rows in.
    final String _sql = "\n            SELECT *\n                FROM PendingRequest\n        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The false argument tells Room not to copy the cursor into memory, which is why the finally
    // below must close it.
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up once by name and throw if a column is missing, so renaming a
      // column needs a matching change here.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfFlags = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Flags");
      final int _cursorIndexOfRetryDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "RetryDate");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Created");
      final int _cursorIndexOfChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Changed");
      final int _cursorIndexOfChangeCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ChangeCount");
      // Presized to the row count. An empty table yields an empty, mutable list rather than null.
      final List _result = new ArrayList<PendingRequestEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final long _tmpRetryDate;
        _tmpRetryDate = _cursor.getLong(_cursorIndexOfRetryDate);
        final PendingRequestEntry _item;
        // Only Type, Flags and RetryDate go through the constructor; the remaining columns are
        // applied by setters afterwards.
        _item = new PendingRequestEntry(_tmpType,_tmpFlags,_tmpRetryDate);
        final Long _tmpId;
        // Id is nullable, so NULL is checked explicitly, because getLong would turn it into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final long _tmpChanged;
        _tmpChanged = _cursor.getLong(_cursorIndexOfChanged);
        _item.setChanged(_tmpChanged);
        final int _tmpChangeCount;
        _tmpChangeCount = _cursor.getInt(_cursorIndexOfChangeCount);
        _item.setChangeCount(_tmpChangeCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the pooled RoomSQLiteQuery for
      // reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PendingRequestEntry findByKey(String key) {
    // Matches on the Type column and keeps only the highest Id. For example, with rows of that
    // Type at Id 3 and Id 7, the entry with Id 7 is returned.
    final String _sql = "\n            SELECT *\n                FROM PendingRequest\n                WHERE Type = ?\n                ORDER BY Id DESC\n                LIMIT 1\n        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfFlags = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Flags");
      final int _cursorIndexOfRetryDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "RetryDate");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Created");
      final int _cursorIndexOfChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Changed");
      final int _cursorIndexOfChangeCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ChangeCount");
      final PendingRequestEntry _result;
      // With no matching row, moveToFirst is false and the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final long _tmpRetryDate;
        _tmpRetryDate = _cursor.getLong(_cursorIndexOfRetryDate);
        _result = new PendingRequestEntry(_tmpType,_tmpFlags,_tmpRetryDate);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final long _tmpChanged;
        _tmpChanged = _cursor.getLong(_cursorIndexOfChanged);
        _result.setChanged(_tmpChanged);
        final int _tmpChangeCount;
        _tmpChangeCount = _cursor.getInt(_cursorIndexOfChangeCount);
        _result.setChangeCount(_tmpChangeCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the shared immutable empty list from Collections, so adding to it throws
   * UnsupportedOperationException.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }
}
