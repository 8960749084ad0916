/*
 * Holds the settings of a smart-board configuration, filled from JSON by Gson through the @Expose
 * fields. The no-argument constructor passes the configuration's resource id to the base class.
 * Gson then assigns the JSON values, and any field missing from the JSON keeps its Java default:
 * false, 0 or null. The class has only getters and no setters. The settings group into scheduled
 * power off and power on, each a flag plus hour, minute and weekday values. The rest cover a
 * volume cap and lock switches, with a package list and PIN for app locking.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import app.action3.Language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.ListedApp;

import java.util.List;

public final class AndroidSmartBoardConfiguration extends BaseConfigurationDetails {

    /**
     * Starts as Language.de; nothing in this class changes it after construction.
     */
    @Expose @SerializedName("language") private final Language language = Language.de;

    /**
     * These flags pair with the powerOff and powerOn hour, minute and weekday fields below.
     */
    @Expose @SerializedName("enablePowerOffTime") private boolean isEnablePowerOffTime;
    @Expose @SerializedName("enablePowerOnTime") private boolean isEnablePowerOnTime;

    @Expose @SerializedName("limitMaxVolume") private boolean isLimitMaxVolume;
    @Expose @SerializedName("lockApps") private boolean isLockApps;
    @Expose @SerializedName("lockHardwareButtons") private boolean isLockHardwareButtons;
    @Expose @SerializedName("lockRemoteControl") private boolean isLockRemoteControl;
    @Expose @SerializedName("lockSettings") private boolean isLockSettings;
    @Expose @SerializedName("lockTouch") private boolean isLockTouch;
    @Expose @SerializedName("lockUsbPorts") private boolean isLockUsbPorts;

    /**
     * Null when the JSON omits it.
     */
    @Expose @SerializedName("lockAppPackageList") private List<ListedApp> lockAppPackageList;
    @Expose @SerializedName("lockAppPin") private String lockAppPin;

    /**
     * The volume cap sits beside the isLimitMaxVolume flag; both default to 0 and false when
     * absent.
     */
    @Expose @SerializedName("maxVolume") private int maxVolume;
    @Expose @SerializedName("powerOffHour") private int powerOffHour;
    @Expose @SerializedName("powerOffMinute") private int powerOffMinute;
    @Expose @SerializedName("powerOffWeekDay") private int powerOffWeekDay;
    @Expose @SerializedName("powerOnHour") private int powerOnHour;
    @Expose @SerializedName("powerOnMinute") private int powerOnMinute;
    @Expose @SerializedName("powerOnWeekDay") private int powerOnWeekDay;

    public AndroidSmartBoardConfiguration() {
        // The resource id goes to BaseConfigurationDetails, which the constructor's only statement
        // hands it to.
        super(ResourceIds.androidSmartBoardConfiguration);
    }

    public final Language getLanguage() {
        return language;
    }

    public final List<ListedApp> getLockAppPackageList() {
        // Returns the deserialized list itself, which may be null, so callers must check it.
        return lockAppPackageList;
    }

    public final String getLockAppPin() {
        // May be null when the JSON has no PIN.
        return lockAppPin;
    }

    public final int getMaxVolume() {
        return maxVolume;
    }

    public final int getPowerOffHour() {
        return powerOffHour;
    }

    public final int getPowerOffMinute() {
        return powerOffMinute;
    }

    public final int getPowerOffWeekDay() {
        return powerOffWeekDay;
    }

    public final int getPowerOnHour() {
        return powerOnHour;
    }

    public final int getPowerOnMinute() {
        return powerOnMinute;
    }

    public final int getPowerOnWeekDay() {
        return powerOnWeekDay;
    }

    public final boolean isEnablePowerOffTime() {
        return isEnablePowerOffTime;
    }

    public final boolean isEnablePowerOnTime() {
        return isEnablePowerOnTime;
    }

    public final boolean isLimitMaxVolume() {
        return isLimitMaxVolume;
    }

    public final boolean isLockApps() {
        return isLockApps;
    }

    public final boolean isLockHardwareButtons() {
        return isLockHardwareButtons;
    }

    public final boolean isLockRemoteControl() {
        return isLockRemoteControl;
    }

    public final boolean isLockSettings() {
        return isLockSettings;
    }

    public final boolean isLockTouch() {
        return isLockTouch;
    }

    public final boolean isLockUsbPorts() {
        return isLockUsbPorts;
    }
}
