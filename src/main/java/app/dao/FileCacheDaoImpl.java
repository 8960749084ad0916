/*
 * Saves and looks up cache entries in the FileCache table through Room. save runs an upsert inside
 * its own transaction: an INSERT of Id, Key, Code and File that falls back to an UPDATE matched on
 * Id when a unique or primary-key constraint fails. findByKey returns the first row whose Key
 * matches, mapped into a CacheEntry, or null when none does.
 */
package app.dao;

import app.action3.CacheEntry;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileCacheDaoImpl implements FileCacheDao {

    private final RoomDatabase database;
    private final EntityDeletionOrUpdateAdapter<CacheEntry> deletionAdapter;
    private final EntityUpsertionAdapter<CacheEntry> upsertAdapter;

    public FileCacheDaoImpl(RoomDatabase database) {
        this.database = database;
        // Deletes the row whose Id equals the entry's sequence; a null sequence binds NULL, and Id
        // = NULL matches no row.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CacheEntry>(database) {
            @Override
            protected String createQuery() {
                String query = "DELETE FROM `FileCache` WHERE `Id` = ?";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CacheEntry entity) {
                if (entity.getSequence() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getSequence());
                }

            }
        };
        // Room's upsert tries this INSERT first and reruns the same entry through the UPDATE
        // adapter below on a unique or primary-key conflict.
        this.upsertAdapter = new EntityUpsertionAdapter<CacheEntry>(new EntityInsertionAdapter<CacheEntry>(database) {
            @Override
            protected String createQuery() {
                String query = "INSERT INTO `FileCache` (`Id`,`Key`,`Code`,`File`) VALUES (?,?,?,?)";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CacheEntry entity) {
                // A null sequence binds NULL to Id, which lets SQLite pick a new row id when Id is
                // an INTEGER PRIMARY KEY.
                if (entity.getSequence() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getSequence());
                }

                // Key and File are bound with no null check, so the entry must carry a non-null
                // key and path.
                statement.bindString(2, entity.getCacheKey());
                statement.bindLong(3, entity.getCacheCode());
                statement.bindString(4, entity.getPath());
            }
        }, new EntityDeletionOrUpdateAdapter<CacheEntry>(database) {
            @Override
            protected String createQuery() {
                String query = "UPDATE `FileCache` SET `Id` = ?,`Key` = ?,`Code` = ?,`File` = ? WHERE `Id` = ?";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CacheEntry entity) {
                if (entity.getSequence() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getSequence());
                }

                statement.bindString(2, entity.getCacheKey());
                statement.bindLong(3, entity.getCacheCode());
                statement.bindString(4, entity.getPath());
                // The fifth parameter feeds WHERE Id; a null sequence makes the update match
                // nothing.
                if (entity.getSequence() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getSequence());
                }

            }
        });
    }

    // No type converters are needed by this DAO.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void save(CacheEntry entry) {
        this.database.assertNotSuspendingTransaction();
        // If the upsert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the insert or update.
        this.database.beginTransaction();

        try {
            this.upsertAdapter.upsert(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public CacheEntry findByKey(String cacheKey) {
        // Key is quoted because KEY is an SQL keyword; with no ORDER BY, which row comes first
        // when several share a key is not fixed by the query.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM FileCache\n                WHERE \"Key\" = ?\n        ", 1);
        query.bindString(1, cacheKey);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal)null);

        CacheEntry entry;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Key");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Code");
            int fileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "File");
            // Only the first row is read; an empty result gives null.
            if (cursor.moveToFirst()) {
                String rowKey = cursor.getString(keyIndex);
                String path = cursor.getString(fileIndex);
                // The constructor takes key and path; sequence and code are set afterwards from
                // their own columns.
                entry = new CacheEntry(rowKey, path);
                Long sequence;
                if (cursor.isNull(idIndex)) {
                    sequence = null;
                } else {
                    sequence = cursor.getLong(idIndex);
                }

                entry.setSequence(sequence);
                entry.setCacheCode(cursor.getLong(codeIndex));
            } else {
                entry = null;
            }
        } finally {
            // The cursor is closed before the query returns to Room's pool, and both happen even
            // when mapping throws.
            cursor.close();
            query.release();
        }

        return entry;
    }
}
