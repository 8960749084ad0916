/*
 * Byte origin: read moves up to a byte count into a Buffer; closeable, with a timeout.
 */
package stream;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    @Override
    void close() throws IOException;

    long read(Buffer sink, long byteCount);

    Timeout timeout();
}
