// Stand-in for the Samsung Knox SDK class KioskMode: a plain device stand-in that keeps the kiosk state and settings in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.kiosk;

import com.samsung.android.knox.license.LicenseGuard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Enabling and disabling take effect at once, so isKioskModeEnabled answers the last request.
 */
public class KioskMode {

    private volatile boolean kioskModeEnabled;
    private String kioskPackage;

    private boolean airCommandModeAllowed = true;
    private boolean airViewModeAllowed = true;
    private final Map<Integer, Boolean> edgeScreens = new HashMap<>();
    private final Set<Integer> blockedHardwareKeys = new HashSet<>();
    private boolean multiWindowModeAllowed = true;
    private boolean taskManagerAllowed = true;
    private boolean navigationBarHidden;
    private boolean statusBarHidden;
    private boolean systemBarHidden;
    private int notificationClears;
    private int recentTaskWipes;

    /**
     * Turns kiosk mode on with the default kiosk launcher.
     */
    public void enableKioskMode() {
        LicenseGuard.check();
        kioskPackage = null;
        kioskModeEnabled = true;
    }

    /**
     * Turns kiosk mode on with the given package as the kiosk launcher.
     */
    public void enableKioskMode(String kioskPackage) {
        LicenseGuard.check();
        this.kioskPackage = kioskPackage;
        kioskModeEnabled = true;
    }

    public void disableKioskMode() {
        LicenseGuard.check();
        kioskPackage = null;
        kioskModeEnabled = false;
    }

    public boolean isKioskModeEnabled() {
        LicenseGuard.check();
        return kioskModeEnabled;
    }

    public boolean allowAirCommandMode(boolean allow) {
        LicenseGuard.check();
        airCommandModeAllowed = allow;
        return true;
    }

    public boolean allowAirViewMode(boolean allow) {
        LicenseGuard.check();
        airViewModeAllowed = allow;
        return true;
    }

    /**
     * The edge type is a code chosen by the caller; each code keeps its own setting.
     */
    public synchronized boolean allowEdgeScreen(int edgeType, boolean allow) {
        LicenseGuard.check();
        edgeScreens.put(edgeType, allow);
        return true;
    }

    /**
     * Blocks (allow false) or unblocks (allow true) the given key codes and returns the codes it
     * changed.
     */
    public synchronized List<Integer> allowHardwareKeys(List<Integer> keyCodes, boolean allow) {
        LicenseGuard.check();
        if (allow) {
            blockedHardwareKeys.removeAll(keyCodes);
        } else {
            blockedHardwareKeys.addAll(keyCodes);
        }
        return keyCodes;
    }

    public boolean allowMultiWindowMode(boolean allow) {
        LicenseGuard.check();
        multiWindowModeAllowed = allow;
        return true;
    }

    public boolean allowTaskManager(boolean allow) {
        LicenseGuard.check();
        taskManagerAllowed = allow;
        return true;
    }

    public boolean hideNavigationBar(boolean hide) {
        LicenseGuard.check();
        navigationBarHidden = hide;
        return true;
    }

    public boolean hideStatusBar(boolean hide) {
        LicenseGuard.check();
        statusBarHidden = hide;
        return true;
    }

    public boolean hideSystemBar(boolean hide) {
        LicenseGuard.check();
        systemBarHidden = hide;
        return true;
    }

    public synchronized boolean clearAllNotifications() {
        LicenseGuard.check();
        notificationClears++;
        return true;
    }

    public synchronized boolean wipeRecentTasks() {
        LicenseGuard.check();
        recentTaskWipes++;
        return true;
    }
}
