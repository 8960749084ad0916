// Stand-in for the Samsung Knox SDK system manager (reached through CustomDeviceManager.getSystemManager()): a plain device stand-in that records power-off requests.
package com.samsung.android.knox.custom;

/**
 * A power-off request is recorded, not carried out.
 */
public class SystemManager {

    private int powerOffRequests;

    public synchronized void powerOff() {
        powerOffRequests++;
    }
}
