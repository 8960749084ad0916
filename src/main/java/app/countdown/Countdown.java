package app.countdown;

/**
 * Holds the callbacks of a countdown (see CountdownTimer).
 */
public final class Countdown {

    private Countdown() {
    }

    /**
     * Receives the countdown's ticks, on the main thread.
     */
    public interface Callbacks {

        /**
         * Called once a second while the countdown runs.
         *
         * @param remaining the time left, in milliseconds
         */
        void onTick(long remaining);

        /**
         * Called once when the time is up.
         */
        void onCountdownFinished();
    }
}
