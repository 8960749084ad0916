// Stand-in for the Samsung Knox SDK system manager (reached through CustomDeviceManager.getSystemManager()): a plain device stand-in that records power-off requests; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.custom;

import com.samsung.android.knox.license.LicenseGuard;

/**
 * A power-off request is recorded, not carried out.
 */
public class SystemManager {

    private int powerOffRequests;

    public synchronized void powerOff() {
        LicenseGuard.check();
        powerOffRequests++;
    }
}
