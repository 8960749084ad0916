package app.util;

import java.util.function.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Utilities to work with {@link Map maps}
 */
public abstract class MapUtils {

    /**
     * Returns the value mapped to the key; if there is none, computes it with the mapper and
     * stores it in the map.
     */
    public static <K, V> V getOrCompute(Map<K, V> map, K key, Function<K, V> mapper) {
        // A stored null value is indistinguishable from a missing key, so the mapper runs again
        // and the null is stored again on every call.
        V value = map.get(key);
        if (value == null) {
            // If the mapper throws, nothing is stored and the exception propagates to the caller.
            value = mapper.apply(key);
            map.put(key, value);
        }
        return value;
    }

    /**
     * Creates a HashMap with a capacity large enough to hold the given number of entries
     * at a load factor of 0.75.
     */
    public static Map newHashMapWithCapacity(int entriesCount) {
        // Example: 10 entries gives ceil(13.33) = 14, so 10 entries stay under the 0.75 resize
        // threshold; 0 gives capacity 0 and a negative count makes HashMap throw.
        int capacity = (int) Math.ceil(entriesCount / 0.75);
        return new HashMap(capacity);
    }
}
