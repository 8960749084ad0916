// Stand-in for the Samsung Knox SDK class LockscreenOverlay: a plain device stand-in that keeps the lock screen wallpaper and emergency phone in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.lockscreen;

import com.samsung.android.knox.license.LicenseGuard;

public class LockscreenOverlay {

    private String wallpaperPath;
    private LSOEmergencyPhoneInfo emergencyPhoneInfo;

    public synchronized boolean setWallpaper(String imagePath) {
        LicenseGuard.check();
        wallpaperPath = imagePath;
        return true;
    }

    public synchronized boolean resetWallpaper() {
        LicenseGuard.check();
        wallpaperPath = null;
        return true;
    }

    public synchronized boolean setEmergencyPhoneInfo(LSOEmergencyPhoneInfo info) {
        LicenseGuard.check();
        emergencyPhoneInfo = info;
        return true;
    }

    public synchronized boolean removeEmergencyPhone() {
        LicenseGuard.check();
        emergencyPhoneInfo = null;
        return true;
    }

    /**
     * The emergency phone number shown on the lock screen, with its label text and placement.
     */
    public static class LSOEmergencyPhoneInfo {
        public String phoneNumber;
        public String text;
        public int gravity;

        public LSOEmergencyPhoneInfo(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
