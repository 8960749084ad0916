/*
 * JobService that maps scheduled job ids to KioskSession operations. onStartJob posts a
 * JobRunnable to the main thread 100 ms later and returns true, so the job stays open until the
 * runnable has called dispatchJob and then jobFinished without a reschedule request, even when the
 * job throws. A stopped job is not rescheduled either, as onStopJob returns false.
 */
package com.misalia.relution.services;

import app.action3.KioskSession;
import logging.Logger2;

import com.misalia.relution.MdmApplication;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TimerService extends JobService {

    KioskSession kioskSession;

    /**
     * Bound to the main looper, so every job body runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static class JobRunnable implements Runnable {

        private final TimerService service;
        private final JobParameters parameters;

        JobRunnable(TimerService service, JobParameters parameters) {
            this.service = service;
            this.parameters = parameters;
        }

        @Override
        public void run() {
            try {
                // The inner try logs a failing job and still finishes it in finally; the outer try
                // logs anything thrown by jobFinished or by that logging.
                try {
                    int jobId = parameters.getJobId();
                    runJob(service, parameters, jobId);
                }
                catch (Throwable t) {
                    Logger2.logError(t);
                }
                finally {
                    service.jobFinished(parameters, false);
                }
            }
            catch (Throwable t) {
                Logger2.logError(t);
            }
        }
    }

    static void runJob(TimerService service, JobParameters parameters, int jobId) {
        service.dispatchJob(parameters, jobId);
    }

    private void dispatchJob(JobParameters parameters, int jobId) {
        Logger2.info("Run job %s with id %d", parameters, jobId);

        // Ids with no case here do nothing, yet the job is still finished. Ids 12 and 15 both send
        // the executed policy.
        switch (jobId) {
            case 1 -> {
                kioskSession.checkCompliance();
            }
            case 5 -> {
                // An implicit broadcast carrying only an action; no package or component is set.
                Intent intent = new Intent("com.misalia.relution.services.Timer.ACTION_BLOCK_APPS");
                TimerService.this.sendBroadcast(intent);
            }
            // Ids 8, 100 and 101 all process the actions.
            case 8, 100, 101 -> {
                kioskSession.processActions();
            }
            case 3 -> {
                kioskSession.uninstallSelf(this);
            }
            case 9 -> {
                kioskSession.fetchPolicy();
            }
            case 11 -> {
                kioskSession.sendComplianceHistory();
            }
            case 12 -> {
                kioskSession.sendExecutedPolicy();
            }
            case 6 -> {
                Logger2.debug("executeJob() -> REQUEST_CODE_SEND_VIOLATIONS");
                kioskSession.sendViolations();
            }

            case 2 -> {
                // Copies the job's PersistableBundle extras into a plain Bundle for KioskSession.
                Bundle state = new Bundle(parameters.getExtras());
                kioskSession.startAutoEnrollment(state);
            }
            case 10 -> {
                Bundle state = new Bundle(parameters.getExtras());
                kioskSession.sendDeviceInfo(state);
            }

            case 13 -> {
                kioskSession.validateGracePeriod();
            }

            case 14 -> {
                kioskSession.uploadHistory();
            }
            case 15 -> {
                kioskSession.sendExecutedPolicy();
            }
            case 16 -> {
                kioskSession.requestEnrollmentType();
            }
        }
    }

    // region Static helpers

    public static ComponentName getComponentName(Context context) {
        // Names this service's component, with the package taken from the application context.
        return new ComponentName(context.getApplicationContext(), TimerService.class);
    }

    // endregion

    // region Android lifecycle

    @Override
    public void onCreate() {
        MdmApplication application = (MdmApplication) getApplication();
        // Injection happens here, before onStartJob can dispatch to kioskSession.
        application.getDatabase().inject(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger2.debug("onStartJob(%d)", params.getJobId());
        JobRunnable runnable = new JobRunnable(this, params);
        // The 100 ms delay runs the work after onStartJob has returned.
        handler.postDelayed(runnable, 100);
        // Returning true tells the scheduler the work continues until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    // endregion
}
