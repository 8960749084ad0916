package app.util;

import java.util.Comparator;
import java.util.function.Function;

/**
 * Orders items by the natural order of a key taken from each item.
 */
public class KeyComparator<T, K extends Comparable<? super K>> implements Comparator<T> {

    private final Function<? super T, ? extends K> keyFunction;

    public KeyComparator(Function<? super T, ? extends K> keyFunction) {
        this.keyFunction = keyFunction;
    }

    @Override
    public int compare(T first, T second) {
        return keyFunction.apply(first).compareTo(keyFunction.apply(second));
    }
}
