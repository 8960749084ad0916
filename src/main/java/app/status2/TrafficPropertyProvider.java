/*
 * Builds diagnostic rows in three blocks, in the order fillProperties calls them. First come wake
 * lock statistics, then this app's system traffic and last action fetch, then one block per
 * endpoint summary from NetworkStatsDao. The traffic and summary blocks open with a separator; the
 * wake lock block has none. Rates and averages are formatted through string resources or "%,d ms"
 * patterns.
 */
package app.status2;

import app.time.Duration2;
import app.action3.ExecutionStatistics;
import app.dao.NetworkStatsDao;
import app.res.ResourceIds;
import app.sse.DeviceStatusState;
import app.sse.EventTracker;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

import com.misalia.relution.model.entities.common.NetworkStatsSum;
import com.misalia.relution.model.entities.common.Properties;
import com.misalia.relution.services.TimerScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Provides wake lock and network traffic properties
 */
public class TrafficPropertyProvider extends BasePropertyProvider implements TrafficProvider {

    private final DeviceStatusState deviceState;
    private final NetworkStatsDao dataSource;
    private final TimerScheduler serviceState;

    public TrafficPropertyProvider(Context context,
                                   DeviceStatusState deviceState,
                                   NetworkStatsDao dataSource,
                                   TimerScheduler serviceState) {
        super(context);
        this.deviceState = deviceState;
        this.dataSource = dataSource;
        this.serviceState = serviceState;
    }

    private void addSystemTrafficProperties(Properties properties) {
        // Byte counts come from TrafficStats for this process's uid; they count since device boot
        // and can be TrafficStats.UNSUPPORTED where the platform does not track them.
        int uid = Process.myUid();
        long bytesSent = TrafficStats.getUidTxBytes(uid);
        long bytesReceived = TrafficStats.getUidRxBytes(uid);

        properties.addSeparator();
        properties.addCaption(ResourceIds.captionSystemTraffic);

        // elapsedRealtime is the time since boot, so this start row shows uptime as a time span.
        properties.addTimeSpan(ResourceIds.labelStart, SystemClock.elapsedRealtime());
        properties.addFileSize(ResourceIds.labelBytesSent, bytesSent);
        properties.addFileSize(ResourceIds.labelBytesReceived, bytesReceived);

        properties.addSeparator();
        properties.addCaption(ResourceIds.captionServiceTraffic);

        properties.addDateTime(ResourceIds.labelLastRequest,
                EventTracker.getLastExecutionTime("com.misalia.relution.services.History.TASK_FETCH_ACTIONS"));
        // Follows the last-request date with the time elapsed since the same event, passing 0 as
        // the label id.
        properties.addTimeSince(0,
                EventTracker.getLastExecutionTime("com.misalia.relution.services.History.TASK_FETCH_ACTIONS"));
    }

    private void addSummaryProperties(Properties properties) {
        // NetworkStatsSum.create builds summaries from all stored entries; an empty result adds no
        // blocks.
        for (NetworkStatsSum entry : NetworkStatsSum.create(dataSource.getAll())) {
            properties.addSeparator();
            properties.addCaption(entry.getEndpoint());
            properties.addDateTime(ResourceIds.labelStart,
                    entry.getTimeStart());
            properties.addTimeSince(0,
                    entry.getTimeStart());
            properties.addValue(ResourceIds.labelRequestsSent,
                    entry.getCountSent());
            properties.addValue(ResourceIds.labelResponsesReceived,
                    entry.getCountReceived());
            properties.addFileSize(ResourceIds.labelBytesSent,
                    entry.getBytesSent());
            properties.addFileSize(ResourceIds.labelBytesReceived,
                    entry.getBytesReceived());
            // "%,d" adds grouping separators, so 1234 becomes "1,234 ms" in a locale that groups
            // with commas.
            properties.addProperty(ResourceIds.labelAverageTime, "%,d ms",
                    entry.getAvgNetworkTime());
        }
    }

    private void addWakeLockProperties(Properties properties) {
        final ExecutionStatistics entry = deviceState.getStatistics("WAKE_LOCK");

        properties.addCaption(ResourceIds.captionWakeLock);
        // Start shows the time since the statistics began; the Frequency row is a rate whose unit
        // depends on that age.
        properties.addTimeSince(ResourceIds.labelStart, entry.getStartTime());
        properties.addValue(ResourceIds.labelCount, entry.getCount());
        properties.addProperty(ResourceIds.labelDuration, "%,d ms", entry.getDuration());
        properties.addProperty(ResourceIds.labelFrequency, formatWakeLockAge(entry));
        properties.addProperty(ResourceIds.labelAverageTime, "%,d ms", entry.getAverageDuration());
    }

    /**
     * Picks the rate unit from how long the statistics have been collected.
     */
    private String formatWakeLockAge(ExecutionStatistics stats) {
        // Age of the statistics in milliseconds, from their start time to now.
        final long durationMillis = System.currentTimeMillis() - stats.getStartTime();
        final Duration2 duration = new Duration2(durationMillis);
        // Under an hour reports per minute, under a day per hour, otherwise per day; for example,
        // 3 hours gives 3.0 total hours and 0.125 total days, so the rate is per hour.
        if (duration.getTotalHours() < 1.0) {
            return formatWakeLockDuration(stats, ResourceIds.ratePerMinute, TimeUnit.MINUTES);
        } else if (duration.getTotalDays() < 1.0) {
            return formatWakeLockDuration(stats, ResourceIds.ratePerHour, TimeUnit.HOURS);
        } else {
            return formatWakeLockDuration(stats, ResourceIds.ratePerDay, TimeUnit.DAYS);
        }
    }

    private String formatWakeLockDuration(ExecutionStatistics stats, int formatResId, TimeUnit timeUnit) {
        final double rate = stats.getRate(timeUnit);
        // The rate from ExecutionStatistics for the chosen unit fills the single argument of the
        // format resource.
        return context.getString(formatResId, rate);
    }

    @Override
    protected void fillProperties(Properties properties) {
        addWakeLockProperties(properties);
        addSystemTrafficProperties(properties);
        addSummaryProperties(properties);
    }
}
