// Stand-in for the Samsung Knox SDK class DateTimePolicy: a plain device stand-in that keeps its setting in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.datetime;

import com.samsung.android.knox.license.LicenseGuard;

public class DateTimePolicy {

    private boolean dateTimeChangeEnabled = true;

    public boolean setDateTimeChangeEnabled(boolean enable) {
        LicenseGuard.check();
        dateTimeChangeEnabled = enable;
        return true;
    }
}
