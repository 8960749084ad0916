// Stand-in for the Samsung Knox SDK class RestrictionPolicy: a plain device stand-in that keeps each restriction in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.restriction;

import com.samsung.android.knox.license.LicenseGuard;

import java.util.HashMap;
import java.util.Map;

/**
 * Past the licence check, every setter is accepted (returns true) and keeps the value it was given.
 */
public class RestrictionPolicy {

    private boolean backup = true;
    private boolean cameraEnabled = true;
    private boolean clipboardEnabled = true;
    private boolean factoryResetAllowed = true;
    private boolean googleCrashReportAllowed = true;
    private boolean homeKeyEnabled = true;
    private final Map<Integer, Boolean> lockScreenViews = new HashMap<>();
    private boolean nonMarketAppsAllowed = true;
    private boolean otaUpgradeAllowed = true;
    private boolean safeModeAllowed = true;
    private boolean screenCaptureAllowed = true;
    private boolean sdCardEnabled = true;
    private boolean sdCardWriteAllowed = true;
    private boolean settingsChangesAllowed = true;
    private boolean smartClipModeAllowed = true;
    private boolean statusBarExpansionAllowed = true;
    private boolean sVoiceAllowed = true;
    private boolean usbDebuggingEnabled = true;
    private boolean usbHostStorageAllowed = true;
    private boolean usbMediaPlayerAvailable = true;
    private boolean usbTetheringEnabled = true;

    public boolean allowFactoryReset(boolean allow) {
        LicenseGuard.check();
        factoryResetAllowed = allow;
        return true;
    }

    public boolean allowGoogleCrashReport(boolean allow) {
        LicenseGuard.check();
        googleCrashReportAllowed = allow;
        return true;
    }

    /**
     * The view is a code chosen by the caller; each code keeps its own setting.
     */
    public synchronized boolean allowLockScreenView(int view, boolean allow) {
        LicenseGuard.check();
        lockScreenViews.put(view, allow);
        return true;
    }

    public boolean allowOTAUpgrade(boolean allow) {
        LicenseGuard.check();
        otaUpgradeAllowed = allow;
        return true;
    }

    public boolean allowSafeMode(boolean allow) {
        LicenseGuard.check();
        safeModeAllowed = allow;
        return true;
    }

    public boolean allowSDCardWrite(boolean allow) {
        LicenseGuard.check();
        sdCardWriteAllowed = allow;
        return true;
    }

    public boolean allowSettingsChanges(boolean allow) {
        LicenseGuard.check();
        settingsChangesAllowed = allow;
        return true;
    }

    public boolean allowSmartClipMode(boolean allow) {
        LicenseGuard.check();
        smartClipModeAllowed = allow;
        return true;
    }

    public boolean allowStatusBarExpansion(boolean allow) {
        LicenseGuard.check();
        statusBarExpansionAllowed = allow;
        return true;
    }

    public boolean allowSVoice(boolean allow) {
        LicenseGuard.check();
        sVoiceAllowed = allow;
        return true;
    }

    public boolean allowUsbHostStorage(boolean allow) {
        LicenseGuard.check();
        usbHostStorageAllowed = allow;
        return true;
    }

    public boolean setAllowNonMarketApps(boolean allow) {
        LicenseGuard.check();
        nonMarketAppsAllowed = allow;
        return true;
    }

    public boolean setBackup(boolean enable) {
        LicenseGuard.check();
        backup = enable;
        return true;
    }

    public boolean setCameraState(boolean enable) {
        LicenseGuard.check();
        cameraEnabled = enable;
        return true;
    }

    public boolean setClipboardEnabled(boolean enable) {
        LicenseGuard.check();
        clipboardEnabled = enable;
        return true;
    }

    public boolean setHomeKeyState(boolean enable) {
        LicenseGuard.check();
        homeKeyEnabled = enable;
        return true;
    }

    public boolean setScreenCapture(boolean allow) {
        LicenseGuard.check();
        screenCaptureAllowed = allow;
        return true;
    }

    public boolean setSdCardState(boolean enable) {
        LicenseGuard.check();
        sdCardEnabled = enable;
        return true;
    }

    public boolean setUsbDebuggingEnabled(boolean enable) {
        LicenseGuard.check();
        usbDebuggingEnabled = enable;
        return true;
    }

    public boolean setUsbMediaPlayerAvailability(boolean enable) {
        LicenseGuard.check();
        usbMediaPlayerAvailable = enable;
        return true;
    }

    public boolean setUsbTethering(boolean enable) {
        LicenseGuard.check();
        usbTetheringEnabled = enable;
        return true;
    }
}
