package app.time;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Retry delays as an explicit list: retry n waits for the n-th added delay, and after the last
 * one there is no further retry. A strategy answers -1 for "no further retry".
 * {@link BackOffPolicyBuilder} computes the delays instead.
 */
public class BackOffPolicy {

    /**
     * No delays at all: every strategy answer is -1.
     */
    public static final BackOffPolicy DEFAULT = new BackOffPolicy();

    private final List<Long> delays = new ArrayList<>();

    /**
     * Gives the delay before a retry.
     */
    public interface Strategy {
        /**
         * @param retryCount retries made so far, starting at 0
         * @return the delay in milliseconds, or -1 when no further retry is to be made
         */
        long delayFor(int retryCount);

        default long getInterval(int retryCount) {
            return delayFor(retryCount);
        }
    }

    /**
     * Appends the delay for the next retry.
     */
    public BackOffPolicy add(long delay, TimeUnit unit) {
        delays.add(unit.toMillis(delay));
        return this;
    }

    protected long computeDelay(int retryCount) {
        if (retryCount < 0 || retryCount >= delays.size()) {
            return -1L;
        }
        return delays.get(retryCount);
    }

    public Strategy createStrategy() {
        return this::computeDelay;
    }

    public Strategy getStrategy() {
        return createStrategy();
    }

    public Strategy getPolicy() {
        return createStrategy();
    }
}
