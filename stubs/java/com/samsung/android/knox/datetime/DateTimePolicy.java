// Stand-in for the Samsung Knox SDK class DateTimePolicy: a plain device stand-in that keeps its setting in memory.
package com.samsung.android.knox.datetime;

public class DateTimePolicy {

    private boolean dateTimeChangeEnabled = true;

    public boolean setDateTimeChangeEnabled(boolean enable) {
        dateTimeChangeEnabled = enable;
        return true;
    }
}
