package util;

import java.util.Iterator;
import java.util.function.Function;

/**
 * Static string helpers.
 */
public abstract class StringUtils {

    /**
     * Returns the first {@code maxLength} characters; shorter text and null are returned as they
     * are.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /**
     * Joins the items' {@code String.valueOf} with the separator.
     */
    public static String join(Iterable<?> items, String separator) {
        return join(items, separator, String::valueOf);
    }

    /**
     * Joins the mapped items with the separator.
     */
    public static <T> String join(Iterable<T> items, String separator, Function<? super T, ?> mapper) {
        StringBuilder builder = new StringBuilder();
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(mapper.apply(iterator.next()));
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * Compares two strings; null sorts before any text.
     */
    public static int compareStrings(String first, String second) {
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * True when the value equals one of the candidates.
     */
    public static boolean isOneOf(String value, String... candidates) {
        for (String candidate : candidates) {
            if (candidate.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every trailing occurrence of the character. Null stays null.
     */
    public static String trimEnd(String text, char character) {
        if (text == null) {
            return null;
        }
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == character) {
            end--;
        }
        return text.substring(0, end);
    }
}
