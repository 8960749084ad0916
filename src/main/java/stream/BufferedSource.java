/*
 * Source with an internal buffer and typed reads of bytes, numbers and strings. The typed reads
 * and require declare EOFException for running out of bytes; indexOf searches for a byte sequence
 * and select matches against a set of options.
 */
package stream;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted();

    long indexOf(ByteString byteString);

    InputStream inputStream();

    byte readByte() throws EOFException;

    byte[] readByteArray(long byteCount) throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    long readDecimalLong() throws EOFException;

    void readFully(Buffer sink, long byteCount) throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    String readString(Charset charset);

    String readUtf8();

    String readUtf8(long byteCount);

    void require(long byteCount) throws EOFException;

    int select(Options options);

    void skip(long byteCount);

    long readAll(Sink sink);
}
