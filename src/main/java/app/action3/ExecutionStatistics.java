/*
 * Tracks how often and how long a named operation runs. It works either live, through create and
 * then snapshot after each run, or as an aggregate of stored StatisticEntry records. Rate and
 * average are computed on first request and cached afterwards.
 */
package app.action3;

import android.os.SystemClock;

import com.misalia.relution.model.entities.common.StatisticEntry;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ExecutionStatistics {

    private final String name;
    private long startTime;
    /**
     * Monotonic clock reading used for durations, unaffected by wall-clock changes. startTime
     * keeps the wall-clock start for the entries.
     */
    private long startElapsed;
    private int count;
    /**
     * In live mode this holds only the latest interval; in aggregate mode it holds the sum of all
     * entries.
     */
    private long duration;

    /**
     * -1 marks a value not yet computed. The same applies to averageDuration.
     */
    private double ratePerMs;
    private long averageDuration;

    private ExecutionStatistics(String name) {
        this.name = name;
        this.count = 0;
        this.startTime = System.currentTimeMillis();
        this.startElapsed = SystemClock.elapsedRealtime();
        this.averageDuration = -1L;
        this.ratePerMs = -1D;
    }

    public ExecutionStatistics(String name, List<StatisticEntry> entries) {
        this.name = name;
        // Keeps the smallest start time. For example, entries starting at 1000 and 3000 with
        // durations 200 and 400 and counts 1 and 2 give start 1000, duration 600 and count 3. An
        // empty list leaves Long.MAX_VALUE and count 0.
        long mostRecentStart = Long.MAX_VALUE;
        for (StatisticEntry entry : entries) {
            mostRecentStart = Math.min(mostRecentStart, entry.getStartTime());
            this.duration += entry.getDuration();
            this.count += entry.getCount();
        }
        this.startTime = mostRecentStart;
        this.averageDuration = -1L;
        this.ratePerMs = -1D;
    }

    public static ExecutionStatistics create(String name) {
        return new ExecutionStatistics(name);
    }

    public StatisticEntry snapshot() {
        long now = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtime();
        // Interval since the previous snapshot or since creation.
        long duration = elapsed - startElapsed;
        StatisticEntry entry = new StatisticEntry(name, startTime, duration);
        startTime = now;
        startElapsed = elapsed;
        count += 1;
        // Replaces the stored duration with this interval instead of adding to it.
        this.duration = duration;
        return entry;
    }

    private double computeRate(TimeUnit unit) {
        double span = System.currentTimeMillis() - startTime;
        // A span of zero or less uses the count itself, avoiding division by zero.
        double relation = span > 0.0D ? (double) count / span : (double) count;
        // e.g. 5 things/1000 ms over 1 s -> (1/200) * 1000 = 5 1/s
        return (relation * (double) unit.toMillis(1L));
    }

    public double getRate(TimeUnit per) {
        if (ratePerMs == -1D) {
            // Cached on first use, so a later call with a different unit returns the first result.
            ratePerMs = computeRate(per);
        }
        return ratePerMs;
    }


    public long getAverageDuration() {
        if (averageDuration == -1) {
            averageDuration = computeAverage();
        }
        return averageDuration;
    }

    private long computeAverage() {
        // Zero count returns the duration itself. For example, 500 over 3 gives 166.67, rounded to
        // 167.
        double avg = (count > 0 ? ((double) duration / (double) count) : duration);
        return Math.round(avg);
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }
}
