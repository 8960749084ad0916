package app.util;

/**
 * Type-checked casts, lookups in a throwable's cause chain, and hex encoding.
 */
public abstract class ExceptionCasts {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Returns the value as the type, or null when it is null or of another type.
     */
    public static <T> T cast(Class<T> type, Object value) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static <T> T castOrNull(Class<T> type, Object value) {
        return cast(type, value);
    }

    /**
     * Returns the throwable itself or the first of its causes that is of the type, or null.
     */
    public static <T extends Throwable> T find(Class<T> type, Throwable error) {
        Throwable current = error;
        while (current != null) {
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            current = current.getCause();
        }
        return null;
    }

    /**
     * Lower-case hex digits, two per byte.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0xF];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }

    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }
}
