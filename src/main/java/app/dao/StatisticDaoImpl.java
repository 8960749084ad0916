/*
 * Writes statistic entries to the Statistics table and lists those of one type. insert runs an
 * upsert inside its own transaction: an INSERT that falls back to an UPDATE keyed on Id when the
 * row exists. getByType binds the type and reads every matching row. Each row is mapped to a
 * StatisticEntry built from Type, StartTime and Duration, with Id, Count and Created set
 * afterwards.
 */
package app.dao;

import android.database.Cursor;

import com.misalia.relution.model.entities.common.StatisticEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatisticDaoImpl implements StatisticDao {
  private final androidx.room.RoomDatabase database;

  /**
   * Pairs the INSERT with an UPDATE on the same entity; both statements are built once in the
   * constructor.
   */
  private final androidx.room.EntityUpsertionAdapter upsertAdapter;

  public StatisticDaoImpl(androidx.room.RoomDatabase database) {
    this.database = database;
    this.upsertAdapter = new androidx.room.EntityUpsertionAdapter(new androidx.room.EntityInsertionAdapter(database) {
      @Override
      protected String createQuery() {
        return "INSERT INTO `Statistics` (`Id`,`Type`,`StartTime`,`Duration`,`Count`,`Created`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        // The cast routes Room's Object argument to the typed overload; any other type throws
        // ClassCastException.
        bind(statement, (StatisticEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StatisticEntry entity) {
        // A null Id binds NULL, so SQLite assigns a new row id.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindString(2, entity.getType());
        statement.bindLong(3, entity.getStartTime());
        statement.bindLong(4, entity.getDuration());
        statement.bindLong(5, entity.getCount());
        statement.bindLong(6, entity.getCreated());
      }
    }, new androidx.room.EntityDeletionOrUpdateAdapter(database) {
      @Override
      protected String createQuery() {
        // Id is bound at position 1 for the SET and again at position 7 for the WHERE, so the row
        // keeps its Id.
        return "UPDATE `Statistics` SET `Id` = ?,`Type` = ?,`StartTime` = ?,`Duration` = ?,`Count` = ?,`Created` = ? WHERE `Id` = ?";
      }

      @Override
      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (StatisticEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StatisticEntry entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindString(2, entity.getType());
        statement.bindLong(3, entity.getStartTime());
        statement.bindLong(4, entity.getDuration());
        statement.bindLong(5, entity.getCount());
        statement.bindLong(6, entity.getCreated());
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getId());
        }
      }
    });
  }

  @Override
  public void insert(StatisticEntry entry) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // An entry whose Id already exists is updated in place, not rejected; a throw skips the
      // commit and rolls back.
      upsertAdapter.upsert(entry);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List getByType(String type) {
    // There is no ORDER BY, so entries come back in SQLite's own order, and no match gives an
    // empty list.
    final String _sql = "\n            SELECT *\n                FROM Statistics\n                WHERE Type = ?\n        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, type);
    database.assertNotSuspendingTransaction();
    // The false argument tells Room not to copy the cursor, which is why it is closed in the
    // finally below.
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "StartTime");
      final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
      final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Count");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Created");
      // Presized to the row count, so an empty result is an empty, mutable list rather than null.
      final List _result = new ArrayList<StatisticEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final StatisticEntry _item;
        // Only Type, StartTime and Duration go through the constructor; Id, Count and Created are
        // set by setters afterwards.
        _item = new StatisticEntry(_tmpType,_tmpStartTime,_tmpDuration);
        final Long _tmpId;
        // Id is nullable, so NULL is checked explicitly, because getLong would turn it into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        _result.add(_item);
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
