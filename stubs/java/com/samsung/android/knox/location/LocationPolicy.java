// Stand-in for the Samsung Knox SDK class LocationPolicy: a plain device stand-in that keeps the GPS state in memory.
package com.samsung.android.knox.location;

public class LocationPolicy {

    private volatile boolean gpsOn;
    private boolean gpsStateChangeAllowed = true;

    public boolean isGPSOn() {
        return gpsOn;
    }

    public boolean startGPS(boolean start) {
        gpsOn = start;
        return true;
    }

    public boolean setGPSStateChangeAllowed(boolean allow) {
        gpsStateChangeAllowed = allow;
        return true;
    }
}
