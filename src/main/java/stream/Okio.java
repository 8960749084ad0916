/*
 * Static entry points for making sinks and sources from files, streams and sockets, and for
 * wrapping them in buffered forms. File, stream and socket adapters forward to JvmOkio; blackhole
 * and the buffer wrappers forward to CommonOkio. No state is kept here.
 */
package stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class Okio {
    public static final Sink sink(File file) {
        return JvmOkio.sink(file);
    }

    public static final Sink sink(File file, boolean append) {
        return JvmOkio.sink(file, append);
    }

    public static final Sink sink(OutputStream outputStream) {
        return JvmOkio.sink(outputStream);
    }

    public static final Sink sink(Socket socket) throws IOException {
        return JvmOkio.sink(socket);
    }

    /**
     * Forwards the mask and marker unchanged to the matching JvmOkio method.
     */
    public static Sink sink$default(File file, boolean append, int mask, Object marker) {
        return JvmOkio.sink$default(file, append, mask, marker);
    }

    public static final Source source(File file) throws FileNotFoundException {
        return JvmOkio.source(file);
    }

    public static final Source source(InputStream inputStream) {
        return JvmOkio.source(inputStream);
    }

    public static final Source source(Socket socket) throws IOException {
        return JvmOkio.source(socket);
    }
    public static final Sink blackhole() {
        return CommonOkio.blackhole();
    }

    public static final BufferedSink buffer(Sink sink) {
        return CommonOkio.buffer(sink);
    }

    public static final BufferedSource buffer(Source source) {
        return CommonOkio.buffer(source);
    }

    /**
     * Forwards to JvmOkio, which decides whether the assertion error is an Android getsockname
     * failure.
     */
    public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
        return JvmOkio.isAndroidGetsocknameError(assertionError);
    }

}
