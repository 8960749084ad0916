package app.time;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Exponential back-off. Retry 0 waits the initial delay; retry n waits
 * {@code initialDelay * multiplier^n}, capped at the maximum delay. Each delay is varied at random
 * by up to its randomness factor in either direction (0.5 turns 10 minutes into 5 to 15
 * minutes); retry 0 uses the initial randomness, later retries the randomness. After the maximum
 * number of retries the strategy answers -1.
 * <p>
 * Defaults: 30 s initial delay, multiplier 1, no maximum delay, no randomness, unlimited retries.
 */
public class BackOffPolicyBuilder extends BackOffPolicy {

    private static final Random random = new Random();

    private long initialDelay = TimeUnit.SECONDS.toMillis(30);
    private float multiplier = 1f;
    private long maxDelay = Long.MAX_VALUE;
    private float initialRandomness = 0f;
    private float randomness = 0f;
    private int maxRetries = Integer.MAX_VALUE;

    @Override
    protected long computeDelay(int retryCount) {
        if (retryCount < 0 || retryCount >= maxRetries) {
            return -1L;
        }
        if (retryCount == 0) {
            return randomize(initialDelay, initialRandomness);
        }
        double delay = Math.min(initialDelay * Math.pow(multiplier, retryCount), maxDelay);
        return randomize((long) delay, randomness);
    }

    private static long randomize(long delay, float factor) {
        if (factor == 0f) {
            return delay;
        }
        double offset = delay * factor * (2 * random.nextDouble() - 1);
        return Math.max(0L, Math.round(delay + offset));
    }

    // Initial delay

    public BackOffPolicyBuilder withInitialDelay(long delay, TimeUnit unit) {
        this.initialDelay = unit.toMillis(delay);
        return this;
    }

    public BackOffPolicyBuilder setInitialDelay(long delay, TimeUnit unit) {
        return withInitialDelay(delay, unit);
    }

    public BackOffPolicyBuilder setInitialInterval(long delay, TimeUnit unit) {
        return withInitialDelay(delay, unit);
    }

    public BackOffPolicyBuilder setDelay(long delay, TimeUnit unit) {
        return withInitialDelay(delay, unit);
    }

    // Multiplier

    public BackOffPolicyBuilder withMultiplier(float multiplier) {
        this.multiplier = multiplier;
        return this;
    }

    public BackOffPolicyBuilder multiplier(float multiplier) {
        return withMultiplier(multiplier);
    }

    public BackOffPolicyBuilder setFactor(float multiplier) {
        return withMultiplier(multiplier);
    }

    // Maximum delay

    public BackOffPolicyBuilder withMaxDelay(long delay, TimeUnit unit) {
        this.maxDelay = unit.toMillis(delay);
        return this;
    }

    public BackOffPolicyBuilder setMaxInterval(long delay, TimeUnit unit) {
        return withMaxDelay(delay, unit);
    }

    public BackOffPolicyBuilder setInterval(long delay, TimeUnit unit) {
        return withMaxDelay(delay, unit);
    }

    public BackOffPolicyBuilder maxAge(long delay, TimeUnit unit) {
        return withMaxDelay(delay, unit);
    }

    // Randomness

    public BackOffPolicyBuilder setInitialRandomness(float factor) {
        this.initialRandomness = factor;
        return this;
    }

    public BackOffPolicyBuilder setDelayFactor(float factor) {
        return setInitialRandomness(factor);
    }

    public BackOffPolicyBuilder withJitter(float factor) {
        this.randomness = factor;
        return this;
    }

    public BackOffPolicyBuilder setRandomness(float factor) {
        return withJitter(factor);
    }

    public BackOffPolicyBuilder setIntervalFactor(float factor) {
        return withJitter(factor);
    }

    // Retries

    public BackOffPolicyBuilder withMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public BackOffPolicyBuilder setMaxRetries(int maxRetries) {
        return withMaxRetries(maxRetries);
    }

    public BackOffPolicyBuilder setMaxAttempts(int maxRetries) {
        return withMaxRetries(maxRetries);
    }

    public BackOffPolicyBuilder maxAttempts(int maxRetries) {
        return withMaxRetries(maxRetries);
    }
}
