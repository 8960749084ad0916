/*
 * Byte destination: write takes a byte count from a Buffer; also flushable and closeable, with a
 * timeout.
 */
package stream;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    Timeout timeout();

    void write(Buffer source, long byteCount);

    @Override
    void close();

    @Override
    void flush();
}
