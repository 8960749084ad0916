/*
 * Stream helpers: closing without raising, copying with a progress listener that can stop the
 * copy, and reading a stream to its end before closing it.
 */
package app.imaging;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {

    public static void closeQuietly(Closeable closable) {
        // A null is skipped, and any Exception thrown by close is swallowed.
        if (closable != null) {
            try {
                closable.close();
            } catch (Exception ignore) {
                // ignore
            }
        }
    }



    public interface ProgressListener {
        boolean shouldContinue(int transferred, int total);
    }

    public static boolean copyStream(InputStream inputStream, OutputStream outputStream,
            ProgressListener progressListener, int bufferSize) throws IOException {

        // available() is only an estimate. When it reports 0 or less, progress is measured against
        // a guessed total of 512000 bytes.
        int total = inputStream.available();
        if (total <= 0) {
            total = 1024 * 500; // default size 500Kb
        }

        byte[] buffer = new byte[bufferSize];
        int transferred = 0;

        // The listener is asked once before any byte is copied. If it stops the copy there, the
        // method returns false with nothing written.
        if (checkProgress(progressListener, transferred, total)) {
            return false;
        }

        int cbRead;
        while ((cbRead = inputStream.read(buffer, 0, bufferSize)) != -1) {
            outputStream.write(buffer, 0, cbRead);
            transferred += cbRead;

            if (checkProgress(progressListener, transferred, total)) {
                return false;
            }
        }

        // The output is flushed only after a full copy. Neither stream is closed here, so the
        // caller keeps ownership.
        outputStream.flush();
        return true;
    }

    // Stops only when the listener asks to and less than 75% has been transferred
    private static boolean checkProgress(ProgressListener progressListener, int transferred, int total) {
        if (progressListener != null) {
            // Example: with a total of 1000, a stop request at 700 bytes (70%) is honoured, but at
            // 800 bytes (80%) it is ignored and the copy continues.
            return !progressListener.shouldContinue(transferred, total) && transferred * 100 / total < 75;
        } else {
            return false;
        }
    }


    /** Consumes and closes an input stream completely. */
    public static void drainStream(InputStream inputStream) {
        // The data read is discarded. An IOException ends the read quietly, and the finally block
        // closes the stream on every path.
        byte[] buffer = new byte[32768];
        try {
            while (true) {
                if (inputStream.read(buffer, 0, 32768) == -1)
                    return;
            }
        } catch (IOException e) {
        } finally {
            closeQuietly(inputStream);
        }
    }
}
