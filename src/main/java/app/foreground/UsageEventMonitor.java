package app.foreground;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;

import app.packages.Clock;

/**
 * Finds the app in the foreground from the usage events (needs usage access: "Apps with usage
 * access" in the settings). Since Android 7 the other apps' processes cannot be read, so the usage
 * events are the only source there.
 */
public class UsageEventMonitor {

    /**
     * How far back the events are read.
     */
    private static final long EVENT_WINDOW_MS = 60L * 60L * 1000L;

    private final Clock clock;
    private final Context context;
    private final ActivityFilter activityFilter;
    private final UsageStatsManager usageStatsManager;

    public UsageEventMonitor(Clock clock, Context context, ActivityFilter activityFilter, UsageStatsManager usageStatsManager) {
        this.clock = clock;
        this.context = context;
        this.activityFilter = activityFilter;
        this.usageStatsManager = usageStatsManager;
    }

    // region static checks

    /**
     * @return whether the device offers usage statistics
     */
    public static boolean isSupported(Context context) {
        return context.getSystemService(Context.USAGE_STATS_SERVICE) != null;
    }

    /**
     * @return whether the foreground app can only be found with usage access (Android 7 and newer)
     */
    public static boolean isUsageStatsRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isSupported(context);
    }

    public static boolean isRequired(Context context) {
        return isUsageStatsRequired(context);
    }

    /**
     * @return whether the app has usage access
     */
    public static boolean hasUsageStatsAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsageAccess(Context context) {
        return hasUsageStatsAccess(context);
    }

    public static boolean isGranted(Context context) {
        return hasUsageStatsAccess(context);
    }

    /**
     * @return whether the user has restricted the app's background work (battery settings)
     */
    public static boolean isBatteryRestricted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isBackgroundRestricted();
    }

    /**
     * @return whether the app is exempt from the battery optimisations
     */
    public static boolean isExempt(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    // endregion

    public boolean hasUsageStatsAccess() {
        return hasUsageStatsAccess(context);
    }

    public boolean isAccessGranted() {
        return hasUsageStatsAccess(context);
    }

    /**
     * @return whether the foreground app is watched through the usage events (usage access granted)
     */
    public boolean isMonitoring() {
        return usageStatsManager != null && hasUsageStatsAccess(context);
    }

    /**
     * @return whether usage events arrive: there were events in the last hour
     */
    public boolean isUsageActive() {
        if (!isMonitoring()) {
            return false;
        }
        long now = clock.now();
        UsageEvents events = usageStatsManager.queryEvents(now - EVENT_WINDOW_MS, now);
        return events != null && events.hasNextEvent();
    }

    /**
     * @return the activity that was last brought to the foreground, leaving out the activities the
     *         filter allows; null if there is none
     */
    public ComponentName getCurrentComponent() {
        if (!isMonitoring()) {
            return null;
        }
        long now = clock.now();
        UsageEvents events = usageStatsManager.queryEvents(now - EVENT_WINDOW_MS, now);
        if (events == null) {
            return null;
        }
        ComponentName current = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !activityFilter.isAllowedEvent(event)) {
                current = new ComponentName(event.getPackageName(), event.getClassName());
            }
        }
        return current;
    }
}
