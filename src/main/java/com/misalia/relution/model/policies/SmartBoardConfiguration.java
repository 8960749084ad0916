/*
 * Holds the settings of a smart-board policy as fields that Gson maps to and from JSON under the
 * keys given in each @SerializedName, so the JSON key, not the Java field name, is what the wire
 * format depends on. The class has getters only, and values arrive when Gson writes the fields
 * reflectively after the no-argument constructor runs. Every field is volatile, so a thread
 * calling a getter sees the last value written to that field. Several getters read one after
 * another still do not form one consistent snapshot.
 */
package com.misalia.relution.model.policies;

import app.action3.ConnectorPort;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.ListedApp;

import java.util.List;

public class SmartBoardConfiguration extends BaseConfigurationDetails {

    /**
     * Gson reads and writes these constants by their Java names, so renaming one changes the JSON
     * string it accepts; a string that matches no constant leaves null in mHdmiOutput.
     */
    public enum HdmiOutputMode {
        AUTO, HDMI_2K_60, HDMI_4K_30, HDMI_4K_60
    }

    /**
     * Fields absent from the JSON keep Java defaults: false for booleans, 0 for ints, and null for
     * the strings, the lists and the enums, so callers of the reference getters must allow for
     * null.
     */
    @Expose
    @SerializedName("bootSource")
    private volatile ConnectorPort mBootSource;
    @Expose
    @SerializedName("hdmiOutput")
    private volatile HdmiOutputMode mHdmiOutput;
    @Expose
    @SerializedName("lockAppPin")
    private volatile String mLockAppPin;
    /**
     * Because this is a plain int, a missing key and an explicit 0 both read back as 0 and cannot
     * be told apart; the same holds for every other int and boolean field here.
     */
    @Expose
    @SerializedName("maxVolume")
    private volatile int mMaxVolume;
    @Expose
    @SerializedName("lockScreenPin")
    private volatile String mLockScreenPin;
    @Expose
    @SerializedName("enablePowerOnTime")
    private volatile boolean mEnablePowerOnTime;
    /**
     * Power-on and power-off times are kept as separate hour, minute and week-day ints with no
     * range check, so any number the JSON carries is returned as is.
     */
    @Expose
    @SerializedName("powerOnHour")
    private volatile int mPowerOnHour;
    @Expose
    @SerializedName("powerOnMinute")
    private volatile int mPowerOnMinute;
    @Expose
    @SerializedName("blockAppInstall")
    private volatile boolean mBlockAppInstall;
    @Expose
    @SerializedName("powerOnWeekDay")
    private volatile int mPowerOnWeekDay;
    @Expose
    @SerializedName("brightness")
    private volatile int mBrightness;
    @Expose
    @SerializedName("lockHardwareButtons")
    private volatile boolean mLockHardwareButtons;
    @Expose
    @SerializedName("powerOffHour")
    private volatile int mPowerOffHour;
    @Expose
    @SerializedName("lockApps")
    private volatile boolean mLockApps;
    @Expose
    @SerializedName("lockUsbPorts")
    private volatile boolean mLockUsbPorts;
    @Expose
    @SerializedName("blockAppUninstall")
    private volatile boolean mBlockAppUninstall;
    @Expose
    @SerializedName("lockRemoteControl")
    private volatile boolean mLockRemoteControl;
    /**
     * The list is stored as Gson builds it and getFloatViewAppList returns it without a copy, so a
     * change a caller makes to it is seen by every other reader of this object.
     */
    @Expose
    @SerializedName("floatViewAppList")
    private volatile List<String> mFloatViewAppList;
    @Expose
    @SerializedName("powerOffWeekDay")
    private volatile int mPowerOffWeekDay;
    @Expose
    @SerializedName("timezone")
    private volatile String mTimezone;
    @Expose
    @SerializedName("limitMaxVolume")
    private volatile boolean mLimitMaxVolume;
    @Expose
    @SerializedName("lockSettings")
    private volatile boolean mLockSettings;
    /**
     * Unlike the other two app lists, whose entries are strings, each entry here is a ListedApp
     * object.
     */
    @Expose
    @SerializedName("lockAppPackageList")
    private volatile List<ListedApp> mLockAppPackageList;
    @Expose
    @SerializedName("otaLink")
    private volatile String mOtaLink;
    @Expose
    @SerializedName("lockScreen")
    private volatile boolean mLockScreen;
    @Expose
    @SerializedName("sidebarAppList")
    private volatile List<String> mSidebarAppList;
    @Expose
    @SerializedName("enablePowerOffTime")
    private volatile boolean mEnablePowerOffTime;
    @Expose
    @SerializedName("powerOffMinute")
    private volatile int mPowerOffMinute;
    @Expose
    @SerializedName("language")
    private volatile String mLanguage;
    @Expose
    @SerializedName("lockTouch")
    private volatile boolean mLockTouch;

    /**
     * Gson relies on this no-argument constructor, which passes the smart-board resource id to the
     * base class before any field is filled.
     */
    public SmartBoardConfiguration() {
        super(ResourceIds.SMARTBOARD_CONFIGURATION);
    }

    public ConnectorPort getBootSource() {
        return mBootSource;
    }

    public int getBrightness() {
        return mBrightness;
    }

    public List<String> getFloatViewAppList() {
        return mFloatViewAppList;
    }

    public HdmiOutputMode getHdmiOutput() {
        return mHdmiOutput;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public List<ListedApp> getLockAppPackageList() {
        return mLockAppPackageList;
    }

    public String getLockAppPin() {
        return mLockAppPin;
    }

    public String getLockScreenPin() {
        return mLockScreenPin;
    }

    public int getMaxVolume() {
        return mMaxVolume;
    }

    public String getOtaLink() {
        return mOtaLink;
    }

    public int getPowerOffHour() {
        return mPowerOffHour;
    }

    public int getPowerOffMinute() {
        return mPowerOffMinute;
    }

    public int getPowerOffWeekDay() {
        return mPowerOffWeekDay;
    }

    public int getPowerOnHour() {
        return mPowerOnHour;
    }

    public int getPowerOnMinute() {
        return mPowerOnMinute;
    }

    public int getPowerOnWeekDay() {
        return mPowerOnWeekDay;
    }

    public List<String> getSidebarAppList() {
        return mSidebarAppList;
    }

    public String getTimezone() {
        return mTimezone;
    }

    public boolean isBlockAppInstall() {
        return mBlockAppInstall;
    }

    public boolean isBlockAppUninstall() {
        return mBlockAppUninstall;
    }

    public boolean isEnablePowerOffTime() {
        return mEnablePowerOffTime;
    }

    public boolean isEnablePowerOnTime() {
        return mEnablePowerOnTime;
    }

    public boolean isLimitMaxVolume() {
        return mLimitMaxVolume;
    }

    public boolean isLockApps() {
        return mLockApps;
    }

    public boolean isLockHardwareButtons() {
        return mLockHardwareButtons;
    }

    public boolean isLockRemoteControl() {
        return mLockRemoteControl;
    }

    public boolean isLockScreen() {
        return mLockScreen;
    }

    public boolean isLockSettings() {
        return mLockSettings;
    }

    public boolean isLockTouch() {
        return mLockTouch;
    }

    public boolean isLockUsbPorts() {
        return mLockUsbPorts;
    }
}
