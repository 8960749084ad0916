// Stand-in for the Samsung Knox SDK class LocationPolicy: a plain device stand-in that keeps the GPS state in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.location;

import com.samsung.android.knox.license.LicenseGuard;

public class LocationPolicy {

    private volatile boolean gpsOn;
    private boolean gpsStateChangeAllowed = true;

    public boolean isGPSOn() {
        LicenseGuard.check();
        return gpsOn;
    }

    public boolean startGPS(boolean start) {
        LicenseGuard.check();
        gpsOn = start;
        return true;
    }

    public boolean setGPSStateChangeAllowed(boolean allow) {
        LicenseGuard.check();
        gpsStateChangeAllowed = allow;
        return true;
    }
}
