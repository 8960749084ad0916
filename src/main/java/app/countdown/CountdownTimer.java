package app.countdown;

import android.os.CountDownTimer;

/**
 * Counts down the given time and reports each second and the end to the callbacks.
 */
public class CountdownTimer {

    private static final long TICK_INTERVAL = 1000L;

    private final CountDownTimer timer;

    /**
     * @param millis    the time to count down, in milliseconds
     * @param callbacks receives the ticks and the end
     */
    public CountdownTimer(long millis, final Countdown.Callbacks callbacks) {
        this.timer = new CountDownTimer(millis, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                callbacks.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callbacks.onCountdownFinished();
            }
        };
    }

    public void start() {
        timer.start();
    }

    /**
     * Stops the countdown; the callbacks get nothing more.
     */
    public void cancel() {
        timer.cancel();
    }
}
