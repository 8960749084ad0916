/*
 * Forwards input-source control calls to a remote ISourceManager service and turns remote failures
 * into fixed fallback values instead of exceptions. Each method makes one call on the shared
 * mService, catches RemoteException, prints its stack trace and returns a default. The defaults
 * are: true for setters and startSourcebyKey, false for boolean getters, null for string getters,
 * an empty LinkedHashMap for the map getters, and the ordinal of DET_MANUAL for the detection-mode
 * getter. The nested enum's ordinals serve as the integer codes for source detection mode.
 */
package com.telrevel.android.sdk.source;

import android.content.Context;
import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 输入源
 */
public class ImwSourceManager {
    private static final String TAG = "ImwSourceManager";
    public static final String SERVICE = "sdk_SourceManager";
    public static final String MODE_LAST_SOURCE = "BOOT_LAST_SOURCE";
    public static final String MODE_FIXED_SOURCE = "BOOT_FIXED_SOURCE";
    public static final String SOURCE_DET_OFF = "OFF";
    public static final String SOURCE_DET_IN = "IN";
    public static final String SOURCE_DET_OUT = "OUT";

    /**
     * Input source names as plain strings; the source methods below take and return sources as
     * String values rather than a typed key.
     */
    public static final String AV1 = "AV1";
    public static final String AV2 = "AV2";
    public static final String VGA1 = "VGA1";
    public static final String VGA2 = "VGA2";
    public static final String VGA3 = "VGA3";
    public static final String YPBPR1 = "YPBPR1";
    public static final String YPBPR2 = "YPBPR2";
    public static final String HDMI1 = "HDMI1";
    public static final String HDMI2 = "HDMI2";
    public static final String HDMI3 = "HDMI3";
    public static final String HDMI4 = "HDMI4";
    public static final String HDMI5 = "HDMI5";
    public static final String HDMI6 = "HDMI6";
    public static final String DP = "DP";
    public static final String OPS = "OPS";
    public static final String OPS2 = "OPS2";
    public static final String DTV = "DTV"; // dtv
    public static final String ATV = "ATV"; // atv
    public static final String DP2 = "DP2";
    public static final String ANDROID = "ANDROID";
    public static final String TYPEC2 = "TYPEC2";
    public static final String TYPEC = "TYPEC";
    public static final String STORAGE = "STORAGE";

    private final Context mContext;
    /**
     * Static, so every instance shares one service reference and each constructor call replaces it
     * for all existing instances. It must be non-null before any method runs, because each method
     * dereferences it outside the RemoteException handler.
     */
    static ISourceManager mService;

    /**
     * Stores the service that all calls go through; the context is only kept in a field.
     */
    public ImwSourceManager(Context context, ISourceManager service) {
        this.mContext = context;
        this.mService = service;
    }

    // 输入源故障检测模式
    public enum EnumSourceDetMode {
        /**
         * Ordinals give the int codes used by the detection-mode methods: DET_OFF is 0, DET_AUTO
         * is 1, DET_MANUAL is 2.
         */
        DET_OFF, DET_AUTO, DET_MANUAL;
        private EnumSourceDetMode() {
        }
    }

    // 设置最近的TV输入源
    public boolean setRecentTvSource(String source) {
        // On RemoteException the result is set to true, the same value it starts with, so a failed
        // remote call also returns true.
        boolean ok = true;
        try {
            ok = mService.setRecentTvSource(source);
        } catch (RemoteException e) {
            ok = true;
            e.printStackTrace();
        }
        return ok;
    }

    // 获取最近的TV输入源
    public String getRecentTvSource() {
        // Stays null if the remote call throws, so callers must handle a null source.
        String result = null;
        try {
            result = mService.getRecentTvSource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 取得上电输入源
    public String getBootSourceMode() {
        // A failed call returns null rather than a mode string.
        String result = null;

        try {
            result = mService.getBootSourceMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 设置上电输入源
    public boolean setBootSourceMode(String mode) {
        // Kept as true when the call fails; only a completed remote call can return false.
        boolean result = true;

        try {
            result = mService.setBootSourceMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 设置上电输入源是否启用
    public boolean setBootSourceEnable(boolean mode) {
        boolean result = true;

        try {
            result = mService.setBootSourceEnable(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 取得上电输入源是否启用
    public boolean getBootSourceEnable() {
        // Defaults to false, so a failed call reads as disabled.
        boolean result = false;

        try {
            result = mService.getBootSourceEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 取得最后切换输入源
    public String getLastSource() {
        String result = null;
        try {
            result = mService.getLastSource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 设置最后切换输入源
    public boolean setLastSource(String source) {
        // Same fallback as the other setters: true unless the service itself answers false.
        boolean result = true;
        try {
            result = mService.setLastSource(source);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 获取预设输入源
    public String getPreSource() {
        // Null is returned when the service cannot be reached.
        String result = null;
        try {
            result = mService.getPreSource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 设置预设输入源
    public boolean setPreSource(String source) {
        boolean result = true;
        try {
            result = mService.setPreSource(source);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 切换输入源
    public boolean setCurSource(String source) {
        boolean result = true;
        try {
            result = mService.setCurSource(source);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the current source name from the service, or null if the call throws.
     */
    public String getCurSource() {
        String result = null;
        try {
            result = mService.getCurSource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 设置当前输入源的锁定状态
    public boolean setSignalLock(boolean source) {
        boolean result = true;
        try {
            result = mService.setSignalLock(source);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 取得当前输入源的锁定状态
    public boolean isSignalLock() {
        // A failed call reports the source as not locked.
        boolean result = false;

        try {
            result = mService.isSignalLock();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 启动输入源
    public boolean startSourcebyKey(String source) {
        // Returns true when the remote call fails; only the service can return false.
        boolean result = true;

        try {
            result = mService.startSourcebyKey(source);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 按KEY设置输入源的自定义名称
    public boolean setInputSrcCustomerNameByKey(String key_name,
            String customer_name) {
        // Both names are passed to the service unchanged; a failed call still returns true.
        boolean result = true;

        try {
            result = mService.setInputSrcCustomerNameByKey(key_name,
                    customer_name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 获取物理输入源对应的KEY_CODE Map
    public Map<String, String> getInputSrcMap() {
        // The empty map is returned only when the remote call throws; otherwise the map the
        // service returns replaces it.
        Map<String, String> result = new LinkedHashMap<String, String>();
        try {
            result = mService.getInputSrcMap();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public Map<String, String> getInputSrcPlugStateMap() {
        // Same pattern as getInputSrcMap: empty map on RemoteException, the service's map
        // otherwise.
        Map<String, String> result = new LinkedHashMap<String, String>();
        try {
            result = mService.getInputSrcPlugStateMap();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 设置输入源故障设检测模式
    public boolean setSourceDetectionMode(int srcDetMode) {
        // Takes the mode as an int; with the enum's ordinals, DET_AUTO is passed as 1. A failed
        // call returns true as well.
        boolean ok = true;

        try {
            ok = mService.setSourceDetectionMode(srcDetMode);
        } catch (RemoteException e) {
            ok = true;
            e.printStackTrace();
        }
        return ok;
    }

    // 获取输入源故障设检测模式
    public int getSourceDetectionMode() {
        // Falls back to 2, the ordinal of DET_MANUAL, when the service cannot be reached.
        int ret = EnumSourceDetMode.DET_MANUAL.ordinal();
        try {
            ret = mService.getSourceDetectionMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean isTvWindow() {
        // False is returned when the remote call throws.
        boolean ok = false;
        try {
            ok = mService.isTvWindow();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ok;
    }
}
