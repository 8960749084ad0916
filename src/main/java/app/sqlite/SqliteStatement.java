/*
 * Adds two execute calls, one returning int and one returning long, to argument binding.
 */
package app.sqlite;

public interface SqliteStatement extends StatementBinder {
    int executeUpdateDelete();
    long executeInsert();
}
