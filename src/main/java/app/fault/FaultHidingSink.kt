package app.fault

import okio.Buffer as e_2
import okio.ForwardingSink as i_2
import okio.Sink as y_2
import kotlin.jvm.functions.Function1 as l_2

import java.io.IOException

/**
 * A sink that never throws IOExceptions, even if the underlying stream does. Instead, exceptions
 * are routed immediately to the `onException` handler, and this becomes a sink that does
 * nothing.
 */
internal open class FaultHidingSink(delegate: y_2, private val onException: (IOException) -> Unit) :
    i_2(delegate) {
    /**
     * Once set, stays true for the sink's lifetime; every later write, flush and close becomes a
     * no-op.
     */
    private var hasFailed: Boolean = false

    override fun write(source: e_2, byteCount: Long) {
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
