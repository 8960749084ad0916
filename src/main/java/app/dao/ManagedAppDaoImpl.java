package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.misalia.relution.model.entities.mdm.ManagedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the ManagedApp table: one row per package name, with the app's state kept as bit
 * flags in Flags.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ManagedAppDaoImpl implements ManagedAppDao {

    private final RoomDatabase database;
    // INSERT OR REPLACE: a row with the same Id is overwritten.
    private final EntityInsertionAdapter<ManagedApp> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<ManagedApp> updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement resetSequenceStatement;

    public ManagedAppDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ManagedApp>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `ManagedApp` (`Id`,`PackageName`,`Flags`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ManagedApp entity) {
                // A null Id binds NULL so SQLite assigns the next row id.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }

                statement.bindString(2, entity.getPackageName());
                statement.bindLong(3, entity.getFlags());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ManagedApp>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `ManagedApp` SET `Id` = ?,`PackageName` = ?,`Flags` = ? WHERE `Id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ManagedApp entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }

                statement.bindString(2, entity.getPackageName());
                statement.bindLong(3, entity.getFlags());
                // Parameter 4 feeds the WHERE clause; a null Id matches no row.
                if (entity.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getId());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ManagedApp";
            }
        };
        this.resetSequenceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removing the sqlite_sequence row restarts AUTOINCREMENT numbering for ManagedApp.
                return "DELETE FROM sqlite_sequence WHERE name = 'ManagedApp'";
            }
        };
    }

    // No type converters are needed by this DAO.
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insertApp(ManagedApp app) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(app);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertApps(List apps) {
        this.database.assertNotSuspendingTransaction();
        // All rows are written in one transaction, so either every app is stored or none.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(apps);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateApp(ManagedApp app) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.updateAdapter.handle(app);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();

        try {
            this.database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public void resetSequence() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.resetSequenceStatement.acquire();

        try {
            this.database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.resetSequenceStatement.release(statement);
        }
    }

    /**
     * Empties the table and restarts its Ids, in one transaction.
     */
    @Override
    public void clearAll() {
        this.database.beginTransaction();

        try {
            ClearableDao.ClearHelper.clearAll(this);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ManagedApp> getAllApps() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ManagedApp", 0);
        return findAll(query);
    }

    /**
     * Apps whose Flags contain every bit of the given status.
     */
    @Override
    public List<ManagedApp> getAppsByStatus(int status) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ManagedApp WHERE (Flags & ?) = ?", 2);
        query.bindLong(1, status);
        query.bindLong(2, status);
        return findAll(query);
    }

    @Override
    public ManagedApp findAppByName(String packageName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ManagedApp WHERE PackageName = ? LIMIT 1", 1);
        query.bindString(1, packageName);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal) null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PackageName");
            int flagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Flags");
            // An empty cursor gives a null result.
            if (cursor.moveToFirst()) {
                return readApp(cursor, idIndex, packageNameIndex, flagsIndex);
            }
            return null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private List<ManagedApp> findAll(RoomSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal) null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PackageName");
            int flagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Flags");
            // An empty result yields an empty list, never null.
            List<ManagedApp> apps = new ArrayList<ManagedApp>(cursor.getCount());
            while (cursor.moveToNext()) {
                apps.add(readApp(cursor, idIndex, packageNameIndex, flagsIndex));
            }
            return apps;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private static ManagedApp readApp(Cursor cursor, int idIndex, int packageNameIndex, int flagsIndex) {
        ManagedApp app = new ManagedApp(cursor.getString(packageNameIndex));
        Long id;
        if (cursor.isNull(idIndex)) {
            id = null;
        } else {
            id = cursor.getLong(idIndex);
        }

        app.setId(id);
        app.setFlags(cursor.getInt(flagsIndex));
        return app;
    }
}
