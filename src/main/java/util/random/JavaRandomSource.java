/*
 * Implements the RandomSource draws by delegating each to the java.util.Random that subclasses
 * return from getRandom.
 */
package util.random;

import java.util.Random;

public abstract class JavaRandomSource extends RandomSource {
    @Override
    public int nextIntWithBits(int bits) {
        return RandomUtils.bitsOf(this.getRandom().nextInt(), bits);
    }

    @Override
    public int nextRandomInt() {
        return this.getRandom().nextInt();
    }

    @Override
    public int nextIntUpTo(int bound) {
        // Random.nextInt(bound) returns 0 to bound - 1 and throws IllegalArgumentException when
        // bound is not positive.
        return this.getRandom().nextInt(bound);
    }

    @Override
    public long nextRandomLong() {
        return this.getRandom().nextLong();
    }

    public abstract Random getRandom();
}
