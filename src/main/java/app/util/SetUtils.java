package app.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Utilities to work with {@link Set sets}
 */
public abstract class SetUtils {

    /**
     * Creates a HashSet with a capacity large enough to hold the given number of entries
     * at a load factor of 0.75.
     */
    public static Set newHashSetWithCapacity(int entriesCount) {
        // Same sizing rule as MapUtils: 3 entries gives ceil(4.0) = 4; a negative count makes
        // HashSet throw.
        int capacity = (int) Math.ceil(entriesCount / 0.75);
        return new HashSet(capacity);
    }
}
