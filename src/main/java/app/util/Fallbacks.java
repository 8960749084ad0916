package app.util;

import java.util.Objects;

/**
 * Null fallbacks and membership tests.
 */
public abstract class Fallbacks {

    /**
     * Returns the value, or the fallback when the value is null.
     */
    public static <T> T orDefault(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /**
     * Returns the first value that is not null, or null.
     */
    @SafeVarargs
    public static <T> T coalesce(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * True when the value equals one of the candidates.
     */
    @SafeVarargs
    public static <T> boolean isAnyOf(T value, T... candidates) {
        for (T candidate : candidates) {
            if (Objects.equals(value, candidate)) {
                return true;
            }
        }
        return false;
    }

    @SafeVarargs
    public static <T> boolean oneOf(T value, T... candidates) {
        return isAnyOf(value, candidates);
    }
}
