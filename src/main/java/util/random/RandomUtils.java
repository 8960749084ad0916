package util.random;

/**
 * Bit helpers for random sources.
 */
public abstract class RandomUtils {

    /**
     * The upper {@code bits} bits of the value, moved down to the lowest bits; 0 bits give 0.
     */
    public static int bitsOf(int value, int bits) {
        return (value >>> (32 - bits)) & (-bits >> 31);
    }
}
