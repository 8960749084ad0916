/*
 * Abstraction over a SQLite database handle: metadata and lock queries, transaction calls, raw and
 * argument-bound SQL execution, queries built from SqlQuery (with or without a
 * CancellationSignal), row updates and statement compilation. Being Closeable, it can be used in
 * try-with-resources.
 */
package app.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    String getPath();
    int getVersion();
    boolean isOpen();
    boolean isReadOnly();
    boolean isDbLockedByCurrentThread();

    void beginTransaction();

    void beginTransactionNonExclusive();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();

    void executeWithArgs(String sql, Object[] args);

    void execSQL(String sql);

    Cursor query(SqlQuery query);

    int updateRows(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] resParams);

    Cursor queryWithSignal(SqlQuery query, CancellationSignal cancellationSignal);

    List getAttachedDbs();
    SqliteStatement compileStatement(String sql);
    Cursor rawQuery(String sql);
}
