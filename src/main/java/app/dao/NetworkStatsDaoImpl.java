package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.misalia.relution.model.entities.common.NetworkStatsEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the NetworkStats table; every query binds its values as parameters and releases its
 * cursor and query in a finally block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkStatsDaoImpl implements NetworkStatsDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<NetworkStatsEntry> insertionAdapter;

    public NetworkStatsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<NetworkStatsEntry>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `NetworkStats` (`Id`,`Sequence`,`Endpoint`,`Type`,`Bytes`,`NetworkTime`,`StatusCode`,`Time`,`Timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, NetworkStatsEntry entity) {
                // A null Id binds NULL so SQLite assigns the next row id.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }

                statement.bindLong(2, entity.getSequence());
                statement.bindString(3, entity.getEndpoint());
                statement.bindString(4, entity.getType());
                statement.bindLong(5, entity.getBytes());
                statement.bindLong(6, entity.getNetworkTime());
                statement.bindLong(7, entity.getStatusCode());
                statement.bindLong(8, entity.getTime());
                statement.bindLong(9, entity.getTimestamp());
            }
        };
    }

    // No type converters are needed by this DAO.
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(NetworkStatsEntry entry) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<NetworkStatsEntry> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM NetworkStats ORDER BY Id ASC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal) null);

        try {
            int[] columns = resolveColumns(cursor);
            // An empty result yields an empty list, never null.
            List<NetworkStatsEntry> entries = new ArrayList<NetworkStatsEntry>(cursor.getCount());
            while (cursor.moveToNext()) {
                entries.add(readEntry(cursor, columns));
            }
            return entries;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public NetworkStatsEntry findLatestByType(String type) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM NetworkStats WHERE Type = ? ORDER BY Id DESC LIMIT 1", 1);
        query.bindString(1, type);
        return findFirst(query);
    }

    @Override
    public NetworkStatsEntry findNextBySequence(String type, int sequence, long afterId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM NetworkStats WHERE Type = ? AND Sequence = ? AND Id > ? ORDER BY Id ASC LIMIT 1", 3);
        query.bindString(1, type);
        query.bindLong(2, sequence);
        query.bindLong(3, afterId);
        return findFirst(query);
    }

    /**
     * Reads the first row of the query, or null when it has none.
     */
    private NetworkStatsEntry findFirst(RoomSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal) null);

        try {
            int[] columns = resolveColumns(cursor);
            if (cursor.moveToFirst()) {
                return readEntry(cursor, columns);
            }
            return null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Column indexes in the order Id, Sequence, Endpoint, Type, Bytes, NetworkTime, StatusCode,
     * Time, Timestamp; a missing column throws IllegalArgumentException.
     */
    private static int[] resolveColumns(Cursor cursor) {
        return new int[] {
                CursorUtil.getColumnIndexOrThrow(cursor, "Id"),
                CursorUtil.getColumnIndexOrThrow(cursor, "Sequence"),
                CursorUtil.getColumnIndexOrThrow(cursor, "Endpoint"),
                CursorUtil.getColumnIndexOrThrow(cursor, "Type"),
                CursorUtil.getColumnIndexOrThrow(cursor, "Bytes"),
                CursorUtil.getColumnIndexOrThrow(cursor, "NetworkTime"),
                CursorUtil.getColumnIndexOrThrow(cursor, "StatusCode"),
                CursorUtil.getColumnIndexOrThrow(cursor, "Time"),
                CursorUtil.getColumnIndexOrThrow(cursor, "Timestamp")
        };
    }

    private static NetworkStatsEntry readEntry(Cursor cursor, int[] columns) {
        // Id, Time and Timestamp are set from the row after construction.
        NetworkStatsEntry entry = new NetworkStatsEntry(
                cursor.getInt(columns[1]),
                cursor.getString(columns[2]),
                cursor.getString(columns[3]),
                cursor.getLong(columns[4]),
                cursor.getLong(columns[5]),
                cursor.getInt(columns[6]));
        Long id;
        if (cursor.isNull(columns[0])) {
            id = null;
        } else {
            id = cursor.getLong(columns[0]);
        }

        entry.setId(id);
        entry.setTime(cursor.getLong(columns[7]));
        entry.setTimestamp(cursor.getLong(columns[8]));
        return entry;
    }
}
