// Stand-in for the Samsung Knox SDK class KioskMode: a plain device stand-in that keeps the kiosk state and settings in memory.
package com.samsung.android.knox.kiosk;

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
        kioskPackage = null;
        kioskModeEnabled = true;
    }

    /**
     * Turns kiosk mode on with the given package as the kiosk launcher.
     */
    public void enableKioskMode(String kioskPackage) {
        this.kioskPackage = kioskPackage;
        kioskModeEnabled = true;
    }

    public void disableKioskMode() {
        kioskPackage = null;
        kioskModeEnabled = false;
    }

    public boolean isKioskModeEnabled() {
        return kioskModeEnabled;
    }

    public boolean allowAirCommandMode(boolean allow) {
        airCommandModeAllowed = allow;
        return true;
    }

    public boolean allowAirViewMode(boolean allow) {
        airViewModeAllowed = allow;
        return true;
    }

    /**
     * The edge type is a code chosen by the caller; each code keeps its own setting.
     */
    public synchronized boolean allowEdgeScreen(int edgeType, boolean allow) {
        edgeScreens.put(edgeType, allow);
        return true;
    }

    /**
     * Blocks (allow false) or unblocks (allow true) the given key codes and returns the codes it
     * changed.
     */
    public synchronized List<Integer> allowHardwareKeys(List<Integer> keyCodes, boolean allow) {
        if (allow) {
            blockedHardwareKeys.removeAll(keyCodes);
        } else {
            blockedHardwareKeys.addAll(keyCodes);
        }
        return keyCodes;
    }

    public boolean allowMultiWindowMode(boolean allow) {
        multiWindowModeAllowed = allow;
        return true;
    }

    public boolean allowTaskManager(boolean allow) {
        taskManagerAllowed = allow;
        return true;
    }

    public boolean hideNavigationBar(boolean hide) {
        navigationBarHidden = hide;
        return true;
    }

    public boolean hideStatusBar(boolean hide) {
        statusBarHidden = hide;
        return true;
    }

    public boolean hideSystemBar(boolean hide) {
        systemBarHidden = hide;
        return true;
    }

    public synchronized boolean clearAllNotifications() {
        notificationClears++;
        return true;
    }

    public synchronized boolean wipeRecentTasks() {
        recentTaskWipes++;
        return true;
    }
}
