// Stand-in for the Samsung Knox SDK class RestrictionPolicy: a plain device stand-in that keeps each restriction in memory.
package com.samsung.android.knox.restriction;

import java.util.HashMap;
import java.util.Map;

/**
 * Every setter is accepted (returns true) and keeps the value it was given.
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
        factoryResetAllowed = allow;
        return true;
    }

    public boolean allowGoogleCrashReport(boolean allow) {
        googleCrashReportAllowed = allow;
        return true;
    }

    /**
     * The view is a code chosen by the caller; each code keeps its own setting.
     */
    public synchronized boolean allowLockScreenView(int view, boolean allow) {
        lockScreenViews.put(view, allow);
        return true;
    }

    public boolean allowOTAUpgrade(boolean allow) {
        otaUpgradeAllowed = allow;
        return true;
    }

    public boolean allowSafeMode(boolean allow) {
        safeModeAllowed = allow;
        return true;
    }

    public boolean allowSDCardWrite(boolean allow) {
        sdCardWriteAllowed = allow;
        return true;
    }

    public boolean allowSettingsChanges(boolean allow) {
        settingsChangesAllowed = allow;
        return true;
    }

    public boolean allowSmartClipMode(boolean allow) {
        smartClipModeAllowed = allow;
        return true;
    }

    public boolean allowStatusBarExpansion(boolean allow) {
        statusBarExpansionAllowed = allow;
        return true;
    }

    public boolean allowSVoice(boolean allow) {
        sVoiceAllowed = allow;
        return true;
    }

    public boolean allowUsbHostStorage(boolean allow) {
        usbHostStorageAllowed = allow;
        return true;
    }

    public boolean setAllowNonMarketApps(boolean allow) {
        nonMarketAppsAllowed = allow;
        return true;
    }

    public boolean setBackup(boolean enable) {
        backup = enable;
        return true;
    }

    public boolean setCameraState(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean setClipboardEnabled(boolean enable) {
        clipboardEnabled = enable;
        return true;
    }

    public boolean setHomeKeyState(boolean enable) {
        homeKeyEnabled = enable;
        return true;
    }

    public boolean setScreenCapture(boolean allow) {
        screenCaptureAllowed = allow;
        return true;
    }

    public boolean setSdCardState(boolean enable) {
        sdCardEnabled = enable;
        return true;
    }

    public boolean setUsbDebuggingEnabled(boolean enable) {
        usbDebuggingEnabled = enable;
        return true;
    }

    public boolean setUsbMediaPlayerAvailability(boolean enable) {
        usbMediaPlayerAvailable = enable;
        return true;
    }

    public boolean setUsbTethering(boolean enable) {
        usbTetheringEnabled = enable;
        return true;
    }
}
