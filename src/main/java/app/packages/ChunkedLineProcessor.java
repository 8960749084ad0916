/*
 * Splits text into groups of lines off the main thread and delivers each group, after passing it
 * through the mapper, to a consumer on the main thread. process hands the work to the executor,
 * and processLines reads the text line by line. It emits a chunk every chunkSize lines plus a
 * final shorter one, and posts each result to a Handler on the main looper, which delivers them in
 * the order they were posted.
 */
package app.packages;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.Executor;

import java.util.function.Consumer;
import java.util.function.Function;

public class ChunkedLineProcessor {
    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the executor thread for each chunk's text; its result must be a CharSequence,
     * because processLines casts it.
     */
    private final Function mapper;

    public ChunkedLineProcessor(Executor executor, Function mapper) {
        this.executor = executor;
        this.mapper = mapper;
    }

    private static void dispatchChunk(Consumer consumer, CharSequence chunk) {
        consumer.accept(chunk);
    }

    private static void dispatchRemainder(Consumer consumer, CharSequence chunk) {
        consumer.accept(chunk);
    }

    /**
     * On a read error the consumer receives the exception's message string instead of a chunk.
     */
    private static void dispatchError(Consumer consumer, IOException error) {
        consumer.accept(error.getMessage());
    }

    private void processLines(
            String text,
            int chunkSize,
            Consumer consumer
    ) {
        try {
            try (StringReader reader = new StringReader(text)) {
                try (BufferedReader bufReader = new BufferedReader(reader)) {
                    StringBuilder buffer = new StringBuilder();

                    String line;
                    int count = 0;

                    while ((line = bufReader.readLine()) != null) {
                        // Each line gets a '\n' terminator, so the last line gains one even if the
                        // text lacked it, and \r\n breaks come out as \n.
                        buffer.append(line).append('\n');
                        count++;

                        if (count >= chunkSize) {
                            // The chunk is mapped from a String copy before the buffer is cleared,
                            // so the posted lambda never sees later lines.
                            final CharSequence chunk = (CharSequence) mapper.apply(buffer.toString());
                            mainHandler.post(() -> dispatchChunk(consumer, chunk));

                            buffer.setLength(0);
                            count = 0;
                        }
                    }

                    // Empty text produces no chunk and no callback at all.
                    if (buffer.length() > 0) {
                        final CharSequence chunk = (CharSequence) mapper.apply(buffer.toString());
                        mainHandler.post(() -> dispatchRemainder(consumer, chunk));
                    }
                }
            }

        } catch (IOException e) {
            final IOException error = e;
            mainHandler.post(() -> dispatchError(consumer, error));
        }
    }

    public void process(
            String text,
            int chunkSize,
            Consumer consumer
    ) {
        executor.execute(() -> processLines(text, chunkSize, consumer));
    }
}
