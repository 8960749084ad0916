package util.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The random source backed by the calling thread's {@link ThreadLocalRandom}.
 */
public class DefaultRandomSource extends JavaRandomSource {

    @Override
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
