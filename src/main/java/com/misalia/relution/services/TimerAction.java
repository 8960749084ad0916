/*
 * Describes one job for the timer scheduler: a fixed job id and intent, plus options set through
 * chained with* calls. Each with* call mutates this object and returns it. Until changed,
 * rescheduling is off, extras are null, the network type is 0 and the deadline type is 1.
 */
package com.misalia.relution.services;

import android.content.Intent;
import android.os.PersistableBundle;

class TimerAction {

    private final int jobId;
    private final Intent intent;

    private boolean rescheduleAllowed;
    private int deadlineType = 1;
    private PersistableBundle extras;
    private int networkType;

    TimerAction(Intent intent, int jobId) {
        this.intent = intent;
        this.jobId = jobId;
    }

    /**
     * Builds a fresh Intent carrying only the given action.
     */
    TimerAction(String action, int jobId) {
        this.intent = new Intent(action);
        this.jobId = jobId;
    }

    public PersistableBundle getExtras() {
        return extras;
    }

    public Intent getIntent() {
        return intent;
    }

    int getNetworkType() {
        return networkType;
    }

    public int getJobId() {
        return jobId;
    }

    boolean isRescheduleAllowed() {
        return rescheduleAllowed;
    }

    TimerAction withExtras(PersistableBundle extras) {
        this.extras = extras;
        return this;
    }

    TimerAction withNetworkType(int networkType) {
        this.networkType = networkType;
        return this;
    }

    TimerAction withReschedule(boolean allowReschedule) {
        rescheduleAllowed = allowReschedule;
        return this;
    }

    TimerAction withDeadlineType(int deadlineType) {
        this.deadlineType = deadlineType;
        return this;
    }
}
