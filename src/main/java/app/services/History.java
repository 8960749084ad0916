package app.services;

import app.sse.EventTracker;

/**
 * Read access to the recorded event times.
 */
public abstract class History {

    /**
     * The time stored under the key, in milliseconds, or Long.MIN_VALUE when it was never
     * recorded.
     */
    public static long getTimestamp(String key) {
        return EventTracker.getLastExecutionTime(key);
    }
}
