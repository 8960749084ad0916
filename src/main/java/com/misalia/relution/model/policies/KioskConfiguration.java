/*
 * Holds the kiosk settings as a plain data object whose fields map one-to-one to JSON keys through
 * Gson's @SerializedName. Each field is marked @Expose, so a Gson instance configured to require
 * that annotation still reads and writes it. Most fields have a getter and a setter that read or
 * write the field directly with no checks or copies, so what a caller sets is exactly what later
 * readers see. Defaults come from field initializers. Because the class has a public no-arg
 * constructor, Gson runs those initializers, and a key absent from the JSON keeps its default.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.app.Asset;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KioskConfiguration extends BaseConfigurationDetails {

    @Expose
    @SerializedName(value = "allowSmartClip")
    private boolean mAllowSmartClip;

    @Expose
    @SerializedName(value = "allowSVoice")
    private boolean mAllowSVoice;

    /**
     * Starts as Collections.emptyList(), which is immutable, so calling add on the default list
     * throws UnsupportedOperationException. setEnabledApps replaces the reference rather than
     * copying it, so the field becomes null if null is passed.
     */
    @Expose
    @SerializedName(value = "enabledApps")
    private List<String> mEnabledApps = Collections.emptyList();
    /**
     * Has no initializer, so it is null until set or read from JSON. getDeniedHardwareKeys hands
     * back this same array, so changes a caller makes to its elements show up here.
     */
    @Expose
    @SerializedName(value = "deniedHardwareKeys")
    private String[] mDeniedHardwareKeys;
    @Expose
    @SerializedName(value = "groupByCategory")
    private boolean mGroupByCategory;
    @Expose
    @SerializedName(value = "allowAirViewMode")
    private boolean mIsAirViewModeAllowed;
    @Expose
    @SerializedName(value = "allowAirCommandMode")
    private boolean mIsAirCommandModeAllowed;
    /**
     * Read from the key showOnlyInstalledApps, not from a key matching the field name.
     */
    @Expose
    @SerializedName(value = "showOnlyInstalledApps")
    private boolean mIsShowInstalledAppsOnly;
    @Expose
    @SerializedName(value = "clearAllNotifications")
    private boolean mIsClearAllNotifications;
    @Expose
    @SerializedName(value = "wipeRecentTasks")
    private boolean mIsWipeRecentTasks;
    @Expose
    @SerializedName(value = "allowSystemBar")
    private boolean mAllowSystemBar;
    @Expose
    @SerializedName(value = "allowNavBar")
    private boolean mAllowNavBar;
    @Expose
    @SerializedName(value = "allowStatusBar")
    private boolean mAllowStatusBar;
    /**
     * One of only four booleans that default to true, together with edge screen, home key and show
     * device name. Every other boolean defaults to false.
     */
    @Expose
    @SerializedName(value = "allowStatusBarExpansion")
    private boolean mAllowStatusBarExpansion = true;
    @Expose
    @SerializedName(value = "allowTaskManager")
    private boolean mAllowTaskManager;
    /**
     * Stored under the JSON key localConfigurationPassword and reached through getPasscode and
     * setPasscode. It is null until set.
     */
    @Expose
    @SerializedName(value = "localConfigurationPassword")
    private String mPasscode;
    @Expose
    @SerializedName(value = "emergencyPhone")
    private String mEmergencyPhone;
    @Expose
    @SerializedName(value = "deviceName")
    private String mDeviceName;
    /**
     * Final with no setter. TimeUnit.HOURS.toMillis(12L) gives 12 × 60 × 60 × 1000 = 43,200,000,
     * and getAppStoreRefreshInterval returns that value in milliseconds.
     */
    @Expose
    @SerializedName(value = "appStoreRefreshInterval")
    private final long mAppStoreRefreshInterval = TimeUnit.HOURS.toMillis(12L);
    @Expose
    @SerializedName(value = "allowEdgeScreen")
    private boolean mAllowEdgeScreen = true;
    @Expose
    @SerializedName(value = "allowHomeKey")
    private boolean mAllowHomeKey = true;
    @Expose
    @SerializedName(value = "allowMultiWindow")
    private boolean mAllowMultiWindow;
    @Expose
    @SerializedName(value = "enableSingleAppMode")
    private boolean mEnableSingleAppMode;
    @Expose
    @SerializedName(value = "launcherApp")
    private String mLauncherApp;
    /**
     * Backs both getIsEnableAppStoreApps and isEnableAppStoreApps, which return the same value.
     * Its JSON key differs from the field name.
     */
    @Expose
    @SerializedName(value = "showRelutionAppstoreApps")
    private boolean mIsEnableAppStoreApps;
    @Expose
    @SerializedName(value = "showManagedApps")
    private boolean mIsShowManagedApps = false;
    @Expose
    @SerializedName(value = "keepScreenAwakeIfCharging")
    private boolean mIsKeepScreenAwakeIfCharging = false;
    @Expose
    @SerializedName(value = "showDeviceName")
    private boolean mShowDeviceName = true;
    /**
     * Boxed Integer, so it is null when it is neither set nor present in the JSON. Unboxing the
     * result of getGridX into an int throws NullPointerException in that case.
     */
    @Expose
    @SerializedName(value = "gridX")
    private Integer gridX;
    /**
     * Same null rule as gridX, so check getGridY before unboxing.
     */
    @Expose
    @SerializedName(value = "gridY")
    private Integer gridY;
    /**
     * Defaults to the string DYNAMIC. No check limits it to known values, so
     * setGridArrangementType accepts any string, including null.
     */
    @Expose
    @SerializedName(value = "gridArrangementType")
    private String gridArrangementType = "DYNAMIC";
    /**
     * Null until set. The Asset reference is stored and returned as-is, and the same holds for the
     * lock wallpaper below.
     */
    @Expose
    @SerializedName(value = "wallpaperHome")
    private Asset mWallpaperHome;
    @Expose
    @SerializedName(value = "wallpaperLock")
    private Asset mWallpaperLock;
    @Expose
    @SerializedName(value = "enableKioskMode")
    private boolean mEnableKioskMode;

    /**
     * Passes ResourceIds.KIOSK_CONFIGURATION to the base class. Field initializers run after that
     * super call, so the defaults above are in place once the constructor returns.
     */
    public KioskConfiguration() {
        super(ResourceIds.KIOSK_CONFIGURATION);
    }

    public long getAppStoreRefreshInterval() {
        return mAppStoreRefreshInterval;
    }

    public String[] getDeniedHardwareKeys() {
        return mDeniedHardwareKeys;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getEmergencyPhone() {
        return mEmergencyPhone;
    }

    /**
     * Returns the stored reference: the shared immutable empty list by default, or the list given
     * to setEnabledApps, without copying.
     */
    public List<String> getEnabledApps() {
        return mEnabledApps;
    }

    public String getGridArrangementType() {
        return gridArrangementType;
    }

    /**
     * May return null; see the field.
     */
    public Integer getGridX() {
        return gridX;
    }

    public Integer getGridY() {
        return gridY;
    }

    /**
     * Gives the same result as isEnableAppStoreApps, since both read one field.
     */
    public boolean getIsEnableAppStoreApps() {
        return mIsEnableAppStoreApps;
    }

    public String getLauncherApp() {
        return mLauncherApp;
    }

    public String getPasscode() {
        return mPasscode;
    }

    public Asset getWallpaperHome() {
        return mWallpaperHome;
    }

    public Asset getWallpaperLock() {
        return mWallpaperLock;
    }

    public boolean isAirCommandModeAllowed() {
        return mIsAirCommandModeAllowed;
    }

    public boolean isAirViewModeAllowed() {
        return mIsAirViewModeAllowed;
    }

    public boolean isAllowSVoice() {
        return mAllowSVoice;
    }

    /**
     * The name is singular, but it returns the flag read from clearAllNotifications.
     */
    public boolean isClearAllNotification() {
        return mIsClearAllNotifications;
    }

    public boolean isEdgeScreenAllowed() {
        return mAllowEdgeScreen;
    }

    public boolean isEnableAppStoreApps() {
        return mIsEnableAppStoreApps;
    }

    public boolean isEnableKioskMode() {
        return mEnableKioskMode;
    }

    public boolean isGroupByCategory() {
        return mGroupByCategory;
    }

    public boolean isHomeKeyAllowed() {
        return mAllowHomeKey;
    }

    public boolean isKeepScreenAwakeIfCharging() {
        return mIsKeepScreenAwakeIfCharging;
    }

    public boolean isMultiWindowAllowed() {
        return mAllowMultiWindow;
    }

    public boolean isNavBarAllowed() {
        return mAllowNavBar;
    }

    public boolean isShowDeviceName() {
        return mShowDeviceName;
    }

    public boolean isShowInstalledAppsOnly() {
        return mIsShowInstalledAppsOnly;
    }

    public boolean isShowManagedApps() {
        return mIsShowManagedApps;
    }

    public boolean isSingleAppModeEnabled() {
        return mEnableSingleAppMode;
    }

    public boolean isSmartClipAllowed() {
        return mAllowSmartClip;
    }

    public boolean isStatusBarAllowed() {
        return mAllowStatusBar;
    }

    public boolean isStatusBarExpansionAllowed() {
        return mAllowStatusBarExpansion;
    }

    public boolean isSystemBarAllowed() {
        return mAllowSystemBar;
    }

    public boolean isTaskManagerAllowed() {
        return mAllowTaskManager;
    }

    public boolean isWipeRecentTasks() {
        return mIsWipeRecentTasks;
    }

    public void setAllowEdgeScreen(boolean allowEdgeScreen) {
        mAllowEdgeScreen = allowEdgeScreen;
    }

    public void setAllowHomeKey(boolean allowHomeKey) {
        mAllowHomeKey = allowHomeKey;
    }

    public void setAllowMultiWindow(boolean allowMultiWindow) {
        mAllowMultiWindow = allowMultiWindow;
    }

    public void setAllowNavBar(boolean allowNavBar) {
        mAllowNavBar = allowNavBar;
    }

    public void setAllowSVoice(boolean allowSVoice) {
        mAllowSVoice = allowSVoice;
    }

    public void setAllowSmartClip(boolean allowSmartClip) {
        mAllowSmartClip = allowSmartClip;
    }

    public void setAllowStatusBar(boolean allowStatusBar) {
        mAllowStatusBar = allowStatusBar;
    }

    public void setAllowStatusBarExpansion(boolean allowStatusBarExpansion) {
        mAllowStatusBarExpansion = allowStatusBarExpansion;
    }

    public void setAllowSystemBar(boolean allowSystemBar) {
        mAllowSystemBar = allowSystemBar;
    }

    public void setAllowTaskManager(boolean allowTaskManager) {
        mAllowTaskManager = allowTaskManager;
    }

    /**
     * Stores the caller's array itself, so later edits to that array change this configuration.
     */
    public void setDeniedHardwareKeys(String[] deniedHardwareKeys) {
        mDeniedHardwareKeys = deniedHardwareKeys;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        mEmergencyPhone = emergencyPhone;
    }

    public void setEnableKioskMode(boolean enableKioskMode) {
        mEnableKioskMode = enableKioskMode;
    }

    /**
     * Stores the list itself, so later changes to the caller's list are visible through
     * getEnabledApps.
     */
    public void setEnabledApps(List<String> enabledApps) {
        mEnabledApps = enabledApps;
    }

    public void setGridArrangementType(String gridArrangementType) {
        this.gridArrangementType = gridArrangementType;
    }

    public void setGridX(Integer gridX) {
        this.gridX = gridX;
    }

    public void setGridY(Integer gridY) {
        this.gridY = gridY;
    }

    public void setGroupByCategory(boolean groupByCategory) {
        this.mGroupByCategory = groupByCategory;
    }

    public void setIsAirCommandModeAllowed(boolean isAirCommandModeAllowed) {
        mIsAirCommandModeAllowed = isAirCommandModeAllowed;
    }

    public void setIsAirViewModeAllowed(boolean isAirViewModeAllowed) {
        mIsAirViewModeAllowed = isAirViewModeAllowed;
    }

    public void setIsClearAllNotifications(boolean isClearAllNotifications) {
        mIsClearAllNotifications = isClearAllNotifications;
    }

    public void setIsEnableAppStoreApps(boolean isEnableAppStoreApps) {
        this.mIsEnableAppStoreApps = isEnableAppStoreApps;
    }

    public void setIsKeepScreenAwakeIfCharging(boolean isKeepScreenAwakeIfCharging) {
        this.mIsKeepScreenAwakeIfCharging = isKeepScreenAwakeIfCharging;
    }

    public void setIsShowInstalledAppsOnly(boolean showInstalledAppsOnly) {
        mIsShowInstalledAppsOnly = showInstalledAppsOnly;
    }

    public void setIsShowManagedApps(boolean isShowManagedApps) {
        mIsShowManagedApps = isShowManagedApps;
    }

    public void setIsWipeRecentTasks(boolean isWipeRecentTasks) {
        mIsWipeRecentTasks = isWipeRecentTasks;
    }

    public void setLauncherApp(String launcherApp) {
        mLauncherApp = launcherApp;
    }

    public void setPasscode(String passcode) {
        mPasscode = passcode;
    }

    public void setShowDeviceName(boolean showDeviceName) {
        this.mShowDeviceName = showDeviceName;
    }

    /**
     * Sets the flag read from the enableSingleAppMode key.
     */
    public void setSingleAppModeEnabled(boolean enableSingleAppMode) {
        mEnableSingleAppMode = enableSingleAppMode;
    }

    public void setWallpaperHome(Asset wallpaperHome) {
        mWallpaperHome = wallpaperHome;
    }

    public void setWallpaperLock(Asset wallpaperLock) {
        mWallpaperLock = wallpaperLock;
    }
}
