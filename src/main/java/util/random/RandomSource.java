package util.random;

/**
 * A source of random numbers.
 */
public abstract class RandomSource {

    /**
     * A random int whose lowest {@code bits} bits are random and the others zero; 0 bits give 0.
     */
    public abstract int nextIntWithBits(int bits);

    public abstract int nextRandomInt();

    /**
     * A random int from 0 (inclusive) to the bound (exclusive).
     */
    public abstract int nextIntUpTo(int bound);

    public abstract long nextRandomLong();
}
