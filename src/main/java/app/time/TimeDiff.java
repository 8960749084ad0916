package app.time;

/**
 * Differences between two timestamps in milliseconds.
 */
public abstract class TimeDiff {

    /**
     * Returns {@code later - earlier}; negative when the first argument is the earlier one.
     */
    public static long between(long later, long earlier) {
        return later - earlier;
    }

    public static long millisBetween(long later, long earlier) {
        return between(later, earlier);
    }
}
