// Stand-in for the smartboard vendor SDK class ImwTimeManager: a plain device stand-in that keeps the power-on and power-off schedules it is given.
package com.telrevel.android.sdk.time;

import com.telrevel.android.sdk.time.util.TimeUtil;

public class ImwTimeManager {

    private TimeUtil bootTime;
    private boolean bootEnabled;
    private TimeUtil shutdownTime;
    private boolean shutdownEnabled;

    public synchronized boolean setScheduleTimeForBoot(TimeUtil time) {
        bootTime = time;
        return true;
    }

    public synchronized boolean setScheduleTimeBootEnable(boolean enable) {
        bootEnabled = enable;
        return true;
    }

    public synchronized boolean setScheduleTimeForShutdown(TimeUtil time) {
        shutdownTime = time;
        return true;
    }

    public synchronized boolean setScheduleTimeShutdownEnable(boolean enable) {
        shutdownEnabled = enable;
        return true;
    }
}
