package com.misalia.relution.services;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.EnrollmentInfo;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

/**
 * Scheduler in charge of all the different activities in the app.
 */
public class TimerScheduler {

    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Public constructor create the scheduler object for scheduling future jobs / actions.
     *
     * @param context the application's context
     */
    public TimerScheduler(Context context) {
        super();
        this.context = context;
        // Stores the last scheduled run time per job, keyed by the job id as a string.
        preferences = context.getSharedPreferences("com.misalia.relution.services.Timer", Context.MODE_PRIVATE);
    }

    /**
     * Static entry points go through the shared instance held by the application database rather
     * than through a new scheduler.
     */
    private static TimerScheduler getScheduler() {
        TimerScheduler scheduler;
        synchronized (TimerScheduler.class) {
            scheduler = MdmApplication.getInstance().getDatabase().getTimerScheduler();
        }
        return scheduler;
    }

    private JobInfo findPendingJob(JobScheduler jobScheduler, int jobId) {
        return jobScheduler.getPendingJob(jobId);
    }

    private JobInfo findPendingJobFor(TimerAction action, JobScheduler scheduler) {
        return findPendingJob(scheduler, action.getJobId());
    }

    private long getScheduledTime(TimerAction action) {
        return readScheduledTime(action.getJobId());
    }

    /**
     * Removing the stored time makes readScheduledTime report Long.MAX_VALUE for this job.
     */
    private void clearStoredTime(int jobId) {
        SharedPreferences.Editor edit = preferences.edit();
        String key = String.valueOf(jobId);

        edit.remove(key);
        edit.apply();
    }

    private void storeScheduledTime(TimerAction action, long time) {
        int jobId = action.getJobId();
        SharedPreferences.Editor edit = preferences.edit();
        String key = String.valueOf(jobId);

        edit.putLong(key, time);
        edit.apply();
    }

    /**
     * Schedules, keeps or replaces the job for this action's id, and each id has at most one
     * pending job.
     */
    private void schedule(TimerAction action, long minimumDelay, TimeUnit unit) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        JobInfo pendingJob = findPendingJobFor(action, scheduler);
        Intent intent = action.getIntent();
        long delayMillis = unit.toMillis(minimumDelay);
        // Wall clock time is compared against stored times, so a clock change shifts every
        // comparison.
        long runTimeMillis = System.currentTimeMillis();
        long newScheduledTimeMillis = runTimeMillis + delayMillis;
        long scheduledTimeMillis;
        if (pendingJob != null) {
            // With no pending job, the stored time is ignored and treated as never.
            scheduledTimeMillis = getScheduledTime(action);
        } else {
            scheduledTimeMillis = Long.MAX_VALUE;
        }
        // An exact millisecond match is needed, so repeated calls a few ms apart still reschedule.
        if (pendingJob != null
                && scheduledTimeMillis > runTimeMillis
                && scheduledTimeMillis == newScheduledTimeMillis) {
            //already scheduled with same scheduled time, just return
            return;
        }
        // an earlier pending run is kept unless the action allows rescheduling
        if (pendingJob != null
                && scheduledTimeMillis > runTimeMillis
                && scheduledTimeMillis < newScheduledTimeMillis
                && !action.isRescheduleAllowed()) {
            Logger2.info("%s already scheduled with a minimum delay of %,d ms, will not re-schedule to %,d %s.",
                    intent, pendingJob.getMinLatencyMillis(), minimumDelay, unit);
            return;
        }

        int jobId = action.getJobId();
        if (pendingJob != null) {
            // Cancel first so the new builder fully replaces the old job's latency, extras and
            // network settings.
            scheduler.cancel(jobId);
        }
        JobInfo.Builder builder = new JobInfo.Builder(jobId, TimerService.getComponentName(context))
                .setOverrideDeadline(2 * delayMillis)
                .setMinimumLatency(delayMillis)
                .setPersisted(true);

        PersistableBundle extras = action.getExtras();
        if (extras != null) {
            builder.setExtras(extras);
        }

        int networkType = action.getNetworkType();
        // The default networkType of 0 is NETWORK_TYPE_NONE, so actions without a network setting
        // run offline too.
        if (networkType != JobInfo.NETWORK_TYPE_NONE) {
            builder.setRequiredNetworkType(networkType);
        }

        JobInfo jobInfo = builder.build();

        Logger2.info("Scheduling %s with a minimum delay of %,d %s", intent, minimumDelay, unit);
        int result = scheduler.schedule(jobInfo);

        if (result == JobScheduler.RESULT_FAILURE) {
            Logger2.warn("Failed to schedule job for execution");
        } else {
            // The time is stored only when scheduling succeeded, so a failed attempt is not later
            // mistaken for a pending run.
            storeScheduledTime(action, newScheduledTimeMillis);
        }
    }

    /**
     * Cancel the execution of the user and device info send action from outside the scheduler.
     */
    public static void cancelDeviceInfoSend() {
        getScheduler().cancelJob(10);
    }

    /**
     * Cancel the execution of the executed policy send action from outside the scheduler.
     */
    public static void cancelExecutedPolicySend() {
        getScheduler().cancelJob(12);
    }

    /**
     * Cancel the execution of the policy fetch action from outside the scheduler.
     */
    public static void cancelPolicyFetch() {
        getScheduler().cancelJob(9);
    }

    /**
     * Cancel the execution of the compliance history send action from outside the scheduler.
     */
    public static void cancelComplianceHistorySend() {
        getScheduler().cancelJob(11);
    }

    /**
     * Cancel the execution of the violation send action from outside the scheduler.
     */
    public static void cancelViolationSender() {
        Logger2.debug("cancelViolationSender()");
        getScheduler().cancelJob(6);
    }

    /**
     * Cancel the execution of the block applications action from outside the scheduler.
     */
    public static void cancelBlockApps() {
        getScheduler().cancelJob(5);
    }

    /**
     * Cancel the execution of the compliance check action from outside the scheduler.
     */
    public static void cancelComplianceCheck() {
        getScheduler().cancelJob(1);
    }

    /**
     * Cancel the execution of the auto enrollment action from outside the scheduler.
     */
    public static void cancelEnrollment() {
        // Enrollment uses two job ids, auto enrollment and device catalog enrollment, and both are
        // cancelled.
        TimerScheduler scheduler = getScheduler();
        scheduler.cancelJob(2);
        scheduler.cancelJob(16);
    }

    /**
     * Cancel the execution of the process action action from outside the scheduler.
     */
    public static void cancelProcessActions() {
        getScheduler().cancelJob(8);
    }

    /**
     * Remove the scheduled {@link TimerAction} from the internal registry.
     * The job is removed from the job scheduler too.
     *
     * @param jobId identifies the {@link TimerAction} to remove
     */
    private void cancelJob(int jobId) {
        // The stored time is cleared even when no job is pending.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        clearStoredTime(jobId);
        jobScheduler.cancel(jobId);
    }

    /**
     * Schedules auto enrollment at the given time.
     *
     * @param minimumDelay the minimum delay before the job runs
     * @param unit         specifies the unit of the minimumDelay parameter
     * @param enrollment   information about the enrollment
     */
    public void scheduleAutoEnrollment(long minimumDelay, TimeUnit unit, EnrollmentInfo enrollment) {
        Intent intent = new Intent("com.misalia.relution.services.Timer.ACTION_AUTO_ENROLLMENT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT", enrollment);

        // Job id 2 matches the id cancelled by cancelEnrollment.
        TimerAction action = new TimerAction(intent, 2);

        PersistableBundle bundle = new PersistableBundle();
        // The enrollment goes into the job extras as well, because JobScheduler does not carry the
        // intent.
        enrollment.writeToBundle(bundle);
        action.withExtras(bundle);
        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules auto enrollment from device catalog at the given time.
     *
     * @param minimumDelay the minimum delay before the job runs
     * @param unit         specifies the unit of the minimumDelay parameter
     */
    public void scheduleDeviceCatalogEnrollment(long minimumDelay, TimeUnit unit) {
        Intent intent = new Intent("com.misalia.relution.services.Timer.ACTION_DEVICE_CATALOG_AUTO_ENROLLMENT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        TimerAction action = new TimerAction(intent, 16);
        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Read the scheduled time for the job with the given job id.
     *
     * @param jobId the jobId to get the scheduled time of.
     * @return the time in milliseconds since the start of the epoch from which to next start
     * a job with the given job id.
     */
    public long readScheduledTime(int jobId) {
        // Long.MAX_VALUE means no time has been stored for this id.
        return preferences.getLong(String.valueOf(jobId), Long.MAX_VALUE);
    }

    /**
     * Schedules an action state re-send.
     *
     * @param minimumDelay minimum delay between now and the action
     * @param unit         time unit of the delay
     */
    public static void scheduleSendActionStateRetry(long minimumDelay, TimeUnit unit) {
        // Both retry methods share id 14, so they replace or keep one another's pending job.
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_RETRY_SEND_ACTION_STATE", 14);
        action.withNetworkType(JobInfo.NETWORK_TYPE_ANY);
        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules an action state re-send in five seconds.
     */
    public static void scheduleSendActionStateRetryDefault() {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_RETRY_SEND_ACTION_STATE", 14);
        action.withNetworkType(JobInfo.NETWORK_TYPE_ANY);
        getScheduler().schedule(action, 5L, TimeUnit.SECONDS);
    }

    /**
     * Schedules the executed policy send to the server.<br>
     *
     * @param minimumDelay how long is the delay to start the execution from now
     * @param unit         the time unit for the delay parameter
     */
    public static void scheduleExecutedPolicySend(long minimumDelay, TimeUnit unit) {

        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_SEND_EXECUTED_POLICY", 12);
        action.withNetworkType(JobInfo.NETWORK_TYPE_ANY);

        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules the validation of the grace period.<br>
     *
     * @param minimumDelay how long is the delay to start the execution from now
     * @param unit         the time unit for the delay parameter
     */
    public static void scheduleGracePeriodValidation(long minimumDelay, TimeUnit unit) {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_VALIDATE_GRACE_PERIOD", 13);

        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules the policy fetch from the server.<br>
     *
     * @param minimumDelay how long is the delay to start the execution from now
     * @param unit         the time unit for the delay parameter
     */
    public static void schedulePolicyFetch(long minimumDelay, TimeUnit unit) {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_FETCH_POLICY", 9);
        action.withNetworkType(JobInfo.NETWORK_TYPE_ANY);

        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules the timer to process the pending actions.<br>
     *
     * @param minimumDelay how long is the delay to start the execution from now
     * @param unit         the time unit for the delay parameter
     */
    public static void scheduleProcessActions(long minimumDelay, TimeUnit unit) {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_PROCESS_ACTIONS", 8);
        action.withDeadlineType(0);

        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules the device info to be sent to the server.<br>
     *
     * @param minimumDelay how long is the delay to start the execution from now
     * @param unit         the time unit for the delay parameter
     * @param flags        flags passed along with the send request
     */
    public static void scheduleDeviceInfoSend(long minimumDelay, TimeUnit unit, int flags) {
        Intent intent = new Intent("com.misalia.relution.services.Timer.ACTION_SEND_DEVICE_INFO");
        intent.putExtra("com.misalia.relution.constants.EXTRA_FLAGS", flags);

        TimerAction action = new TimerAction(intent, 10);
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt("com.misalia.relution.constants.EXTRA_FLAGS", flags);
        action.withNetworkType(JobInfo.NETWORK_TYPE_ANY);
        action.withExtras(bundle);
        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules the violations to be sent to the server.<br>
     *
     * @param minimumDelay how long is the delay to start the execution from now
     * @param unit         the time unit for the delay parameter
     * @param allowReschedule if rescheduling the task is allowed
     */
    public static void scheduleViolationSender(long minimumDelay, TimeUnit unit, boolean allowReschedule) {
        Logger2.debug("scheduleViolationSender(%s, %s, %s)", minimumDelay, unit, allowReschedule);
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_SEND_VIOLATIONS", 6);
        action.withNetworkType(JobInfo.NETWORK_TYPE_ANY);
        action.withDeadlineType(0);
        action.withReschedule(allowReschedule);

        getScheduler().schedule(action, minimumDelay, unit);
    }

    static void scheduleBlockApps(long minimumDelay, TimeUnit unit) {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_BLOCK_APPS", 5);
        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules the a clean up of unused data.
     */
    public static void scheduleDatabaseCleanup() {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_CLEAN_DATABASE", 15);
        action.withNetworkType(JobInfo.NETWORK_TYPE_ANY);
        action.withDeadlineType(1);
        action.withReschedule(false);

        // Reschedule is disabled, so a repeated call never pushes the cleanup later while an
        // earlier one is pending.
        getScheduler().schedule(action, 24L, TimeUnit.HOURS);
    }

    /**
     * Schedules user compliance check.<br>
     *
     * @param minimumDelay the length of time to get the alarm triggered
     * @param unit         the time unit for the delay parameter
     */
    public static void scheduleComplianceCheck(long minimumDelay, TimeUnit unit) {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_CHECK_COMPLIANCE", 1);
        getScheduler().schedule(action, minimumDelay, unit);
    }

    public static void scheduleComplianceCheckFlagged(long minimumDelay, TimeUnit unit, boolean allowReschedule) {
        // Shares id 1 with scheduleComplianceCheck, so the two variants compete for the same job.
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_CHECK_COMPLIANCE", 1);
        action.withDeadlineType(0);
        action.withReschedule(allowReschedule);

        getScheduler().schedule(action, minimumDelay, unit);
    }

    public static void scheduleUninstall(long minimumDelay, TimeUnit unit) {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_UNINSTALL_RELUTION", 3);

        getScheduler().schedule(action, minimumDelay, unit);
    }

    /**
     * Schedules compliance history to be sent to the server.
     *
     * @param minimumDelay the length of time to get the alarm triggered
     * @param unit         the time unit for the delay parameter
     * @param allowReschedule if rescheduling the task is allowed
     */
    public static void scheduleComplianceHistorySend(long minimumDelay, TimeUnit unit, boolean allowReschedule) {
        TimerAction action = new TimerAction("com.misalia.relution.services.Timer.ACTION_SEND_COMPLIANCE_HISTORY", 11);
        action.withNetworkType(JobInfo.NETWORK_TYPE_ANY);
        action.withReschedule(allowReschedule);

        getScheduler().schedule(action, minimumDelay, unit);
    }
}
