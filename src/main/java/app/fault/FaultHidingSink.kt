package app.fault

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

import java.io.IOException

/**
 * A sink that never throws IOExceptions, even if the underlying stream does. Instead, exceptions
 * are routed immediately to the `onException` handler, and this becomes a sink that does
 * nothing.
 */
internal open class FaultHidingSink(delegate: Sink, private val onException: (IOException) -> Unit) :
    ForwardingSink(delegate) {
    /**
     * Once set, stays true for the sink's lifetime; every later write, flush and close becomes a
     * no-op.
     */
    private var hasFailed: Boolean = false

    override fun write(source: Buffer, byteCount: Long) {
        if (hasFailed) {
            // Source bytes are still consumed, so callers see the write as complete and keep no
            // buffered data.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            // Set before the handler runs, so a handler that writes back into this sink is
            // discarded rather than retried.
            hasFailed = true
            onException(e)
        }
    }

    override fun close() {
        if (hasFailed) return
        try {
            super.close()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }

    override fun flush() {
        if (hasFailed) return
        try {
            super.flush()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }
}
