package app.dao;

import android.database.Cursor;

import com.misalia.relution.model.entities.common.StatisticEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the Statistics table. Rows are added by insert and read back by Type.
 */
public final class StatisticDaoImpl implements StatisticDao {
  private final androidx.room.RoomSQLiteQuery database;

  private final androidx.room.RoomDatabase upsertAdapter;

  public StatisticDaoImpl(androidx.room.RoomSQLiteQuery database) {
    this.database = database;
    this.upsertAdapter = new androidx.room.RoomDatabase(new androidx.room.EntityInsertionAdapter(database) {
      @Override
      protected String e() {
        // A plain INSERT with no conflict clause, so a duplicate Id makes it fail. The UPDATE
        // adapter next to it handles existing rows.
        return "INSERT INTO `Statistics` (`Id`,`Type`,`StartTime`,`Duration`,`Count`,`Created`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void i(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (StatisticEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StatisticEntry entity) {
        if (entity.getId() == null) {
          statement.H(1);
        } else {
          statement.e0(1, entity.getId());
        }
        // Positions 2 to 6 follow the column order in the SQL above and must be kept in step with
        // it.
        statement.w(2, entity.getType());
        statement.e0(3, entity.getStartTime());
        statement.e0(4, entity.getDuration());
        statement.e0(5, entity.getCount());
        statement.e0(6, entity.getCreated());
      }
    }, new androidx.room.EntityDeletionOrUpdateAdapter(database) {
      @Override
      protected String e() {
        return "UPDATE `Statistics` SET `Id` = ?,`Type` = ?,`StartTime` = ?,`Duration` = ?,`Count` = ?,`Created` = ? WHERE `Id` = ?";
      }

      @Override
      protected void i(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        bind(statement, (StatisticEntry) entity);
      }

      protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, StatisticEntry entity) {
        if (entity.getId() == null) {
          statement.H(1);
        } else {
          statement.e0(1, entity.getId());
        }
        statement.w(2, entity.getType());
        statement.e0(3, entity.getStartTime());
        statement.e0(4, entity.getDuration());
        statement.e0(5, entity.getCount());
        statement.e0(6, entity.getCreated());
        // Position 7 is the WHERE Id. A null Id matches no row, so the update changes nothing.
        if (entity.getId() == null) {
          statement.H(7);
        } else {
          statement.e0(7, entity.getId());
        }
      }
    });
  }

  @Override
  public void insert(StatisticEntry entry) {
    database.d();
    database.e();
    try {
      upsertAdapter.c(entry);
      database.D();
    } finally {
      database.i();
    }
  }

  @Override
  public List getByType(String type) {
    // No ORDER BY is given, so the order of the returned rows is whatever SQLite produces.
    final String _sql = "\n            SELECT *\n                FROM Statistics\n                WHERE Type = ?\n        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.f(_sql, 1);
    int _argIndex = 1;
    _statement.w(_argIndex, type);
    database.d();
    final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.d(_cursor, "Id");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.d(_cursor, "Type");
      final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.d(_cursor, "StartTime");
      final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.d(_cursor, "Duration");
      final int _cursorIndexOfCount = androidx.room.util.CursorUtil.d(_cursor, "Count");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.d(_cursor, "Created");
      final List _result = new ArrayList<StatisticEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final StatisticEntry _item;
        // Count and Created are set after construction. Like other non-Id numbers, they read as 0
        // when the column is NULL.
        _item = new StatisticEntry(_tmpType,_tmpStartTime,_tmpDuration);
        final Long _tmpId;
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
      _cursor.close();
      _statement.release();
    }
  }

  public static List emptyList() {
    return Collections.emptyList();
  }
}
