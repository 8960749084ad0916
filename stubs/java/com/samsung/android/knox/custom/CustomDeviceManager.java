// Stand-in for the Samsung Knox SDK class CustomDeviceManager: a plain device stand-in that hands out its system manager.
package com.samsung.android.knox.custom;

public class CustomDeviceManager {

    private static CustomDeviceManager instance;

    private final SystemManager systemManager = new SystemManager();

    private CustomDeviceManager() {
    }

    public static synchronized CustomDeviceManager getInstance() {
        if (instance == null) {
            instance = new CustomDeviceManager();
        }
        return instance;
    }

    public SystemManager getSystemManager() {
        return systemManager;
    }
}
