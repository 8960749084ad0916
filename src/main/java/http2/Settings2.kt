package http2

/** Settings describe characteristics of the sending peer, which are used by the receiving peer. */
internal class Settings2 {
    /** Bitfield of which settings have values.  */
    private var presentMask = 0

    /** Flags and values in the range [0, COUNT).  */
    private val values = IntArray(COUNT)

    /**
     * No bounds check is done here, so an id outside [0, COUNT) throws, unlike set(), which
     * ignores such ids.
     */
    fun valueAt(id: Int): Int {
        return values[id]
    }

    fun getHeaderTableSize(): Int {
        // Returns -1 when the peer never sent this setting, so callers can tell that apart from a
        // real size of 0.
        return if (presentMask and (1 shl HEADER_TABLE_SIZE) != 0) values[HEADER_TABLE_SIZE] else -1
    }

    fun getInitialWindowSize(): Int {
        // Falls back to 65535 (2^16-1) when the setting is absent.
        return if (presentMask and (1 shl INITIAL_WINDOW_SIZE) != 0) values[INITIAL_WINDOW_SIZE] else 65535 // Default
    }

    fun getMaxConcurrentStreams(): Int {
        // When the peer sends no limit, streams are treated as unbounded.
        return if (presentMask and (1 shl MAX_CONCURRENT_STREAMS) != 0) values[MAX_CONCURRENT_STREAMS] else Int.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (presentMask and (1 shl MAX_FRAME_SIZE) != 0) values[MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        // This relies on COUNT staying at or below 32, since the mask is a single Int.
        return presentMask and (1 shl id) != 0
    }

    /** Overwrites values in this with the values set in `other`.  */
    fun merge(other: Settings2) {
        for (i in 0 until COUNT) {
            // Only ids that other has set are copied, so values this already holds for ids other
            // lacks are kept.
            if (!other.isSet(i)) continue
            set(i, other.valueAt(i))
        }
    }

    operator fun set(id: Int, value: Int): Settings2 {
        // Ids outside [0, COUNT) are dropped rather than stored, which keeps both the array and
        // the mask in range.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }
        presentMask = presentMask or (1 shl id)
        values[id] = value
        return this
    }

    fun size(): Int {
        // Counts the settings that are present, not COUNT. For example, with ids 1 and 7 set the
        // result is 2.
        return Integer.bitCount(presentMask)
    }

    companion object {
        /** HTTP/2: Size in bytes of the table used to decode the sender's header blocks.  */
        const val HEADER_TABLE_SIZE = 1

        /** HTTP/2: Most streams the sender of this Settings frame permits the receiver to create.  */
        const val MAX_CONCURRENT_STREAMS = 4

        /**
         * HTTP/2: Window size in bytes.
         * The initial value is 2^16-1 (65535) bytes.
         */
        const val INITIAL_WINDOW_SIZE = 7

        /** HTTP/2: Size in bytes of the largest frame payload the sender will accept.  */
        const val MAX_FRAME_SIZE = 5

        /** Total number of settings.  */
        const val COUNT = 10
    }
}
