package app.dao;

import android.database.Cursor;

import com.misalia.relution.model.entities.common.PendingRequestEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the PendingRequest table. Rows are keyed by Id, while lookups and bulk deletes go by the
 * Type column.
 */
public final class PendingRequestDaoImpl implements PendingRequestDao {
  private final androidx.room.RoomSQLiteQuery database;

  private final androidx.room.EntityDeletionOrUpdateAdapter deleteAdapter;

  private final androidx.room.RoomDatabase upsertAdapter;

  private final androidx.room.SharedSQLiteStatement deleteByTypeStatement;

  private final androidx.room.SharedSQLiteStatement deleteAllStatement;

  private final androidx.room.SharedSQLiteStatement resetSequenceStatement;

  /**
   * All statements and adapters are built once here and bound again on each call. Their SQL text
   * is fixed, so only the bound parameters change.
   */
  public PendingRequestDaoImpl(androidx.room.RoomSQLiteQuery database) {
    this.database = database;
    this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter(database) {
      @Override
      protected String e() {
        return "DELETE FROM `PendingRequest` WHERE `Id` = ?";
      }

      @Override
      protected void i(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (PendingRequestEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PendingRequestEntry entity) {
        // A null Id binds SQL NULL. In the DELETE below, "Id = NULL" is never true, so an entity
        // without an Id deletes nothing.
        if (entity.getId() == null) {
          statement.H(1);
        } else {
          statement.e0(1, entity.getId());
        }
      }
    };
    this.deleteByTypeStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String e() {
        // The surrounding newlines and spaces in this SQL are only layout and do not change what
        // it matches.
        return "\n            DELETE FROM PendingRequest\n                WHERE Type = ?\n        ";
      }
    };
    this.deleteAllStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String e() {
        return "DELETE FROM PendingRequest";
      }
    };
    this.resetSequenceStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String e() {
        // Removing this row clears the stored AUTOINCREMENT counter for PendingRequest. SQLite
        // then numbers new rows from the largest Id still in the table plus one, or from 1 if the
        // table is empty.
        return "DELETE FROM sqlite_sequence WHERE name = 'PendingRequest'";
      }
    };
    // The INSERT has no conflict clause, so it fails when a row with the same Id already exists.
    // The UPDATE adapter next to it is built for that existing-row case.
    this.upsertAdapter = new androidx.room.RoomDatabase(new androidx.room.EntityInsertionAdapter(database) {
      @Override
      protected String e() {
        return "INSERT INTO `PendingRequest` (`Id`,`Type`,`Flags`,`RetryDate`,`Created`,`Changed`,`ChangeCount`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (PendingRequestEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PendingRequestEntry entity) {
        // A null Id inserts SQL NULL into the key column, and SQLite then assigns the Id. A
        // non-null Id is written as given.
        if (entity.getId() == null) {
          statement.H(1);
        } else {
          statement.e0(1, entity.getId());
        }
        // Parameter positions 2 to 7 must match the column order of the INSERT text above.
        // Reordering either one alone shifts values into the wrong columns.
        statement.w(2, entity.getType());
        statement.e0(3, entity.getFlags());
        statement.e0(4, entity.getRetryDate());
        statement.e0(5, entity.getCreated());
        statement.e0(6, entity.getChanged());
        statement.e0(7, entity.getChangeCount());
      }
    }, new androidx.room.EntityDeletionOrUpdateAdapter(database) {
      @Override
      protected String e() {
        return "UPDATE `PendingRequest` SET `Id` = ?,`Type` = ?,`Flags` = ?,`RetryDate` = ?,`Created` = ?,`Changed` = ?,`ChangeCount` = ? WHERE `Id` = ?";
      }

      @Override
      protected void i(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (PendingRequestEntry) entity);
      }

      // Id is bound twice. Position 1 sets the column and position 8 selects the row in the WHERE
      // clause. With a null Id, "Id = NULL" matches no row, so nothing is updated.
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PendingRequestEntry entity) {
        if (entity.getId() == null) {
          statement.H(1);
        } else {
          statement.e0(1, entity.getId());
        }
        statement.w(2, entity.getType());
        statement.e0(3, entity.getFlags());
        statement.e0(4, entity.getRetryDate());
        statement.e0(5, entity.getCreated());
        statement.e0(6, entity.getChanged());
        statement.e0(7, entity.getChangeCount());
        if (entity.getId() == null) {
          statement.H(8);
        } else {
          statement.e0(8, entity.getId());
        }
      }
    });
  }

  @Override
  public void deleteByKey(String key) {
    database.d();
    androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByTypeStatement.b();
    int _argIndex = 1;
    _stmt.w(_argIndex, key);
    try {
      database.e();
      try {
        _stmt.z();
        database.D();
      } finally {
        database.i();
      }
    } finally {
      // The outer finally hands the statement back even when a call inside the try throws.
      deleteByTypeStatement.h(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.d();
    androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.b();
    try {
      database.e();
      try {
        _stmt.z();
        database.D();
      } finally {
        database.i();
      }
    } finally {
      deleteAllStatement.h(_stmt);
    }
  }

  @Override
  public void resetSequence() {
    database.d();
    androidx.sqlite.db.SupportSQLiteStatement _stmt = resetSequenceStatement.b();
    try {
      database.e();
      try {
        _stmt.z();
        database.D();
      } finally {
        database.i();
      }
    } finally {
      resetSequenceStatement.h(_stmt);
    }
  }

  @Override
  public void runInTransaction() {
    database.e();
    try {
      PendingRequestDao.Helper.clearAll(this);
      database.D();
    } finally {
      database.i();
    }
  }

  @Override
  public void insert(PendingRequestEntry pendingRequestEntry) {
    database.d();
    database.e();
    try {
      upsertAdapter.c(pendingRequestEntry);
      database.D();
    } finally {
      database.i();
    }
  }

  @Override
  public List getAll() {
    final String _sql = "\n            SELECT *\n                FROM PendingRequest\n        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.f(_sql, 0);
    database.d();
    final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.d(_cursor, "Id");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.d(_cursor, "Type");
      final int _cursorIndexOfFlags = androidx.room.util.CursorUtil.d(_cursor, "Flags");
      final int _cursorIndexOfRetryDate = androidx.room.util.CursorUtil.d(_cursor, "RetryDate");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.d(_cursor, "Created");
      final int _cursorIndexOfChanged = androidx.room.util.CursorUtil.d(_cursor, "Changed");
      final int _cursorIndexOfChangeCount = androidx.room.util.CursorUtil.d(_cursor, "ChangeCount");
      // getCount() only sizes the list ahead of time. An empty result gives an empty list, never
      // null.
      final List _result = new ArrayList<PendingRequestEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpType;
        // Columns are read by the indices looked up by name above, so the column order of SELECT *
        // does not matter.
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpFlags;
        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
        final long _tmpRetryDate;
        _tmpRetryDate = _cursor.getLong(_cursorIndexOfRetryDate);
        final PendingRequestEntry _item;
        _item = new PendingRequestEntry(_tmpType,_tmpFlags,_tmpRetryDate);
        final Long _tmpId;
        // Only Id is read as nullable. Other numeric columns come through getInt/getLong, which
        // return 0 for a NULL value.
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PendingRequestEntry findByKey(String key) {
    // The highest Id among rows of this Type is returned, which is the most recently inserted one
    // while Ids only grow. Returns null when no row has this Type.
    final String _sql = "\n            SELECT *\n                FROM PendingRequest\n                WHERE Type = ?\n                ORDER BY Id DESC\n                LIMIT 1\n        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.f(_sql, 1);
    int _argIndex = 1;
    _statement.w(_argIndex, key);
    database.d();
    final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.d(_cursor, "Id");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.d(_cursor, "Type");
      final int _cursorIndexOfFlags = androidx.room.util.CursorUtil.d(_cursor, "Flags");
      final int _cursorIndexOfRetryDate = androidx.room.util.CursorUtil.d(_cursor, "RetryDate");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.d(_cursor, "Created");
      final int _cursorIndexOfChanged = androidx.room.util.CursorUtil.d(_cursor, "Changed");
      final int _cursorIndexOfChangeCount = androidx.room.util.CursorUtil.d(_cursor, "ChangeCount");
      final PendingRequestEntry _result;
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
   * Returns the shared immutable empty list from Collections. Callers cannot add to it.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }
}
