/*
 * Measures elapsed time across start and stop intervals with SystemClock.elapsedRealtime(), adding
 * each finished interval to accumulatedMillis and the running one on read.
 */
package app.timing;

import android.os.SystemClock;

import java.util.Locale;

public class Stopwatch {
    private long startTime;
    private long accumulatedMillis;
    private boolean running;

    public long getElapsedMillis() {
        if (!running) return accumulatedMillis;
        // With 1500 accumulated, started at 10000 and now 10250, this returns 1750.
        return accumulatedMillis + SystemClock.elapsedRealtime() - startTime;
    }

    public double getElapsedSeconds() {
        return 0.001 * getElapsedMillis();
    }

    /**
     * Also stops a running watch without keeping its current interval.
     */
    public void reset() {
        accumulatedMillis = 0L;
        running = false;
    }

    public void start() {
        // A repeated start is ignored, keeping the original startTime.
        if (!running) {
            startTime = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    public void stop() {
        if (running) {
            accumulatedMillis += SystemClock.elapsedRealtime() - startTime;
            running = false;
        }
    }

    @Override
    public String toString() {
        // Prints 1750 as "1,750 ms" in every locale.
        return String.format(Locale.ENGLISH, "%,d ms", getElapsedMillis());
    }
}
