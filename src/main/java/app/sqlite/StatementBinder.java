/*
 * Binds typed values, or null, to parameters by index; being Closeable, it can be released with
 * try-with-resources.
 */
package app.sqlite;

import java.io.Closeable;

public interface StatementBinder extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] blob);
}
