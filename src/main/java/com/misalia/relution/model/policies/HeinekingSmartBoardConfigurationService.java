/*
 * Pushes a smart-board configuration to the device through four SDK system services that are
 * fetched lazily, and reports compliance. setSmartBoardConfiguration stores the configuration and
 * rebuilds the unsupported-restrictions list. doEnable and doDisable then both run the private
 * doEnable(boolean) sequence, passing true or false, and that sequence fans out into a fixed
 * series of steps. A step that needs a manager fetches it through its getter and skips its SDK
 * call when the manager is null. Most steps write a numbered command string through the device
 * manager, while the lock, time and source managers take typed calls.
 */
package com.misalia.relution.model.policies;

import util.StringUtils;

import app.action3.Entity2;

import app.auth.SecurityStorage;

import app.database.AppDatabase;

import app.packages.SystemProps;

import app.res.ResourceIds;

import com.misalia.relution.MdmApplication;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.res.Configuration;

import com.telrevel.android.sdk.device.ImwDeviceManager;
import com.telrevel.android.sdk.lock.ImwLockManager;
import com.telrevel.android.sdk.source.ImwSourceManager;
import com.telrevel.android.sdk.time.ImwTimeManager;
import com.telrevel.android.sdk.time.util.TimeUtil;
import com.misalia.relution.model.entities.mdm.ListedApp;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import logging.Logger2;

/**
 * Applies a {@link SmartBoardConfiguration} to the board through the IMW SDK managers.
 */

public class HeinekingSmartBoardConfigurationService extends AbstractPolicyService {
    /**
     * Names of configuration settings this device cannot enforce, read by getCompatibilityLevel
     * and by the partial-support violation. The list is replaced on every new configuration and
     * starts empty, so a fresh compatible service reports level 2.
     */
    private List<String> mUnsupportedRestrictions = Collections.emptyList();

    /**
     * System property that limitMaxVolume writes on every run, whether or not the device manager
     * is available.
     */
    public static final String KEY_PERSIST_SYS_MAXVOLUME = "persist.sys.maxvolume";

    /**
     * Cached SDK managers, filled by the getters below on the first successful lookup. A failed
     * lookup leaves the field null, so the next call tries again.
     */
    private ImwDeviceManager mImwDeviceManager;
    private ImwTimeManager mImwTimeManager;
    private ImwLockManager mImwLockManager;
    private ImwSourceManager mImwSourceManager;

    /**
     * Looks the lock manager up by its SDK service name. Any Throwable is swallowed, including a
     * ClassCastException or a linkage error, so callers just see null.
     */
    @SuppressLint("WrongConstant")
    private ImwLockManager getLockManager() {
        if (null == mImwLockManager) {
            try {
                mImwLockManager = (ImwLockManager) MdmApplication.getInstance().getSystemService("sdk_LockManager");
            } catch (Throwable t) {
                // not available on this device
            }
        }
        return mImwLockManager;
    }

    /**
     * Same lazy lookup, for the time manager used by the power-on and power-off schedules.
     * Failures here are silent, while the device and source getters log theirs.
     */
    @SuppressLint("WrongConstant")
    private ImwTimeManager getTimeManager() {
        if (null == mImwTimeManager) {
            try {
                mImwTimeManager = (ImwTimeManager) MdmApplication.getInstance().getSystemService("sdk_TimeManager");
            } catch (Throwable t) {
                // not available on this device
            }
        }
        return mImwTimeManager;
    }

    /**
     * The device manager backs most steps through writeCmdStrToTVOS. Because the field stays null
     * after a failed lookup, the error is logged again on each retry.
     */
    @SuppressLint("WrongConstant")
    private ImwDeviceManager getDeviceManager() {
        if (null == mImwDeviceManager) {
            try {
                mImwDeviceManager = (ImwDeviceManager) MdmApplication.getInstance().getSystemService("sdk_DeviceManager");
            } catch (Throwable t) {
                Logger2.error(t, "Can't get ImwDeviceManager");
            }
        }
        return mImwDeviceManager;
    }

    /**
     * Only setBootSource uses the source manager.
     */
    @SuppressLint("WrongConstant")
    private ImwSourceManager getSourceManager() {
        if (null == mImwSourceManager) {
            try {
                mImwSourceManager = (ImwSourceManager) MdmApplication.getInstance().getSystemService("sdk_SourceManager");
            } catch (Throwable t) {
                Logger2.error(t, "Can't get ImwSourceManager");
            }
        }
        return mImwSourceManager;
    }

    private String getLockPin() {
        // Falls back to DEFAULT_LOCK_PIN unless the configured PIN is all digits and at least four
        // long. matches() must cover the whole string, so "1234" passes, while "12a4", "123" or
        // null fall back.
        if ((smartBoardConfiguration.getLockAppPin() == null)
                || smartBoardConfiguration.getLockAppPin().length() < 4 ||
                !smartBoardConfiguration.getLockAppPin().matches("\\d{4,}$")) {

            return DEFAULT_LOCK_PIN;
        }

        return smartBoardConfiguration.getLockAppPin();
    }

    private static final String DEFAULT_LOCK_PIN = "258000";

    /**
     * Sidebar and float-view entries arrive as names. getAppName turns each one into the index
     * sent to the device, for example "camera" becomes "7". Double-brace initialisation makes each
     * map an anonymous HashMap subclass.
     */
    private static final Map<String, Integer> sidebarAppsMap = new HashMap<String, Integer>() {{
        put("task", 0);
        put("source", 1);
        put("control", 2);
        put("setting", 3);
        put("freeze", 4);
        put("screenshot", 5);
        put("time", 6);
        put("camera", 7);
        put("folder", 8);
        put("bright", 9);
        put("dark", 10);
    }};

    private static final Map<String, Integer> floatViewAppsMap = new HashMap<String, Integer>() {{
        put("memSpeed", 0);
        put("hardwareCheck", 1);
        put("apkLock", 2);
        put("systemLock", 3);
        put("home", 4);
        put("back", 5);
        put("menu", 6);
        put("screenOff", 7);
        put("spotLight", 8);
        put("wifi", 9);
        put("signalSource", 10);
        put("whiteBoard", 11);
        put("mute", 12);
        put("volume", 13);
        put("backlight", 14);
        put("more", 15);
    }};

    /**
     * Returns the name's index as text, or the name itself when it is not a key. For example
     * "source" gives "1", while an unknown "foo" passes through as "foo".
     */
    private String getAppName(Map<String, Integer> appsMap, String defaultValue) {
        return appsMap.get(defaultValue) == null ? defaultValue : appsMap.get(defaultValue).toString();
    }


    /**
     * Format string with one %s slot, which createViolationPartialSupport fills with the joined
     * list.
     */
    private static final String REASON_UNSUPPORTED_RESTRICTIONS = "Unsupported restrictions: %s.";
    private static final String REASON_RESOLVED = "All restrictions are enforced and satisfied.";
    /**
     * Starts as an instance rather than null, so the getters and doEnable can dereference it
     * before any configuration is set.
     */
    private SmartBoardConfiguration smartBoardConfiguration = new SmartBoardConfiguration();

    @Override
    public String getUuid() {
        return smartBoardConfiguration.getUuid();
    }

    @Override
    public String getDescription() {
        return getString(ResourceIds.smart_board_configuration_description);
    }

    @Override
    public int getExplanation() {
        return ResourceIds.smart_board_configuration_explanation;
    }

    @Override
    public String getName() {
        return smartBoardConfiguration.getName();
    }

    @Override
    public int getNameResId() {
        return smartBoardConfiguration.getNameResId();
    }

    @Override
    public boolean isEnabled() {
        return smartBoardConfiguration.getEnabled();
    }

    @Override
    public String getViolationType() {
        return "SMART_BOARD_INVALID";
    }

    /**
     * Apply a smartboard configuration
     */
    public void setSmartBoardConfiguration(SmartBoardConfiguration smartBoardConfiguration) {
        // An equal configuration returns early and skips rebuilding the unsupported list. Storing
        // a configuration does not touch the device; that happens only in doEnable or doDisable.
        if (Objects.equals(smartBoardConfiguration, this.smartBoardConfiguration)) {
            return;
        }
        this.smartBoardConfiguration = smartBoardConfiguration;
        this.mUnsupportedRestrictions = createUnsupportedRestrictions();
    }

    @Override
    protected void addProperties(Context context, PolicyProperties session) {
    }

    /**
     * Activate SmartBoardConfiguration.
     */
    @Override
    public void doEnable(ConfigurationCallback callback) {
        // The steps return nothing, so success is reported as soon as the whole sequence has
        // finished.
        doEnable(true);
        callback.success();
    }

    /**
     * Invoke the SDK.
     */
    private void doEnable(boolean enabled) {
        // Each step gets the global flag ANDed with its own setting, so doEnable(false) sends the
        // "off" form to the toggles. Steps that just return on false (brightness, float view,
        // HDMI, boot source, timezone, OTA link) send nothing.
        lockHardwareButtons(enabled && smartBoardConfiguration.isLockHardwareButtons());
        lockTouch(enabled && smartBoardConfiguration.isLockTouch());
        limitMaxVolume(enabled && smartBoardConfiguration.isLimitMaxVolume());
        lockRemoteControl(enabled && smartBoardConfiguration.isLockRemoteControl());
        lockUsbPorts(enabled && smartBoardConfiguration.isLockUsbPorts());
        // Apps and Settings share one PIN and one lock list, so either flag switches the lock step
        // on.
        lockApps(enabled && (smartBoardConfiguration.isLockApps() || smartBoardConfiguration.isLockSettings()));
        setPowerOnTime(enabled && (smartBoardConfiguration.isEnablePowerOnTime()));
        setPowerOffTime(enabled && (smartBoardConfiguration.isEnablePowerOffTime()));
        blockAppInstall(enabled && smartBoardConfiguration.isBlockAppInstall());
        blockAppUninstall(enabled && smartBoardConfiguration.isBlockAppUninstall());
        setBrightness(enabled);
        // setLockScreen follows its argument, so disabling unlocks the screen even if the
        // configuration still asks for it.
        setLockScreen(enabled && smartBoardConfiguration.isLockScreen());

        // For these value-style settings the flag means "a value is present". setHdmiOutput relies
        // on this, because its switch does no null check of its own.
        setSidebarApps(enabled && smartBoardConfiguration.getSidebarAppList() != null);
        setFloatViewApps(enabled && smartBoardConfiguration.getFloatViewAppList() != null);
        setHdmiOutput(enabled && smartBoardConfiguration.getHdmiOutput() != null);
        setBootSource(enabled && smartBoardConfiguration.getBootSource() != null);
        setLanguage(enabled && smartBoardConfiguration.getLanguage() != null);
        setTimezone(enabled && smartBoardConfiguration.getTimezone() != null);
        setOtaLink(enabled && smartBoardConfiguration.getOtaLink() != null);
    }

    private void setBootSource(boolean enabled) {
        // Returns when there is no source manager, when disabled, or when no boot source is set,
        // so disabling sends nothing.
        if (getSourceManager() == null || !enabled || smartBoardConfiguration.getBootSource() == null) {
            return;
        }
        // The last boot source keeps the last source: the current source is saved as the preset one; otherwise
        // the labelled source is fixed.
        if (smartBoardConfiguration.getBootSource().isLastBootSource()) {
            getSourceManager().setBootSourceMode("BOOT_LAST_SOURCE");
            getSourceManager().setPreSource(getSourceManager().getCurSource());
        } else {
            getSourceManager().setBootSourceMode("BOOT_FIXED_SOURCE");
            getSourceManager().setPreSource(smartBoardConfiguration.getBootSource().getLabel());
        }
    }

    private void setOtaLink(boolean enabled) {
        if (getDeviceManager() == null) {
            return;
        }

        if (smartBoardConfiguration.getOtaLink() == null || !enabled) {
            return;
        }
        // The OTA link goes out as command 0, and only when one is configured; disabling sends
        // nothing.
        getDeviceManager().writeCmdStrToTVOS(0, smartBoardConfiguration.getOtaLink());
    }

    private void setBrightness(boolean enabled) {
        if (getDeviceManager() == null || !enabled) {
            return;
        }

        // Brightness has no flag of its own and is written whenever the policy is enabled.
        // Disabling sends no brightness value.
        getDeviceManager().setBrightnessValue(smartBoardConfiguration.getBrightness());
    }

    private void setLockScreen(boolean enabled) {
        if (getDeviceManager() == null) {
            return;
        }

        if (enabled) {
            getDeviceManager().writeCmdStrToTVOS(16, "true");
            // Command 17 takes "0-" plus the PIN when locking (PIN 1234 gives "0-1234") and "1"
            // when unlocking. Command 16 carries the matching boolean.
            getDeviceManager().writeCmdStrToTVOS(17, "0" + "-" + smartBoardConfiguration.getLockScreenPin());
        } else {
            getDeviceManager().writeCmdStrToTVOS(16, "false");
            getDeviceManager().writeCmdStrToTVOS(17, Integer.toString(1));
        }
    }

    private void setSidebarApps(boolean enabled) {
        if (getDeviceManager() == null) {
            return;
        }

        // Command 11 is written before validation, so a disable still sends "false". An invalid
        // list below then overwrites an earlier "true" with "false".
        getDeviceManager().writeCmdStrToTVOS(11, enabled ? "true" : "false");
        if (!enabled) {
            return;
        }

        // Exactly four entries are required. Any other count, including an empty list, turns the
        // sidebar off and logs the list.
        if (smartBoardConfiguration.getSidebarAppList() == null || smartBoardConfiguration.getSidebarAppList().size() != 4) {
            getDeviceManager().writeCmdStrToTVOS(11, "false");
            Logger2.warn("SidebarAppList is not valid %s", smartBoardConfiguration.getSidebarAppList());
            return;
        }

        // Joins the mapped entries with "-", so ["task", "source", "camera", "dark"] becomes
        // "0-1-7-10".
        String sidebarApps = smartBoardConfiguration
                .getSidebarAppList()
                .stream()
                .map(app -> getAppName(sidebarAppsMap, app))
                .collect(Collectors.joining("-"));
        getDeviceManager().writeCmdStrToTVOS(1104, sidebarApps);
    }

    private void setFloatViewApps(boolean enabled) {
        if (getDeviceManager() == null || !enabled) {
            return;
        }

        // The float view needs exactly five entries. Unlike the sidebar, an invalid list only logs
        // and sends no off command.
        if ((smartBoardConfiguration.getFloatViewAppList() == null) || smartBoardConfiguration.getFloatViewAppList().size() != 5) {
            Logger2.warn("FloatViewAppList is not valid %s", smartBoardConfiguration.getFloatViewAppList());
            return;
        }
        // For example ["home", "back", "menu", "wifi", "mute"] becomes "4-5-6-9-12".
        String floatViewApps = smartBoardConfiguration
                .getFloatViewAppList()
                .stream()
                .map(app -> getAppName(floatViewAppsMap, app))
                .collect(Collectors.joining("-"));
        getDeviceManager().writeCmdStrToTVOS(15, floatViewApps);
    }

    private void setHdmiOutput(boolean enabled) {
        if (!enabled || getDeviceManager() == null) {
            return;
        }

        int output;
        // Maps the three named modes to 1, 2 and 3; any other enum value falls through to 0.
        switch (smartBoardConfiguration.getHdmiOutput()) {
            case HDMI_2K_60:
                output = 1;
                break;
            case HDMI_4K_30:
                output = 2;
                break;
            case HDMI_4K_60:
                output = 3;
                break;
            default:
                output = 0;
        }
        getDeviceManager().writeCmdStrToTVOS(14, String.valueOf(output));
    }

    /**
     * Sets the language for Locale
     *
     */
    private void setLanguage(boolean enabled) {
        try {
            // Uses hidden framework classes by reflection. It fetches the activity manager, reads
            // its current Configuration, swaps in the locale and marks it user-set, then pushes it
            // back with updateConfiguration.
            Class<?> iActivityManager = Class.forName("android.app.IActivityManager");
            Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Method m1 = activityManagerNative.getDeclaredMethod("getDefault");
            Object iam = m1.invoke(activityManagerNative);

            Method m2 = iActivityManager.getDeclaredMethod("getConfiguration");
            Configuration config = (Configuration) m2.invoke(iam);

            // The configured string becomes the language part of the Locale, for example "de"; no
            // country is set.
            config.locale = new Locale(smartBoardConfiguration.getLanguage());
			
                  Class<?> c = Class.forName("android.content.res.Configuration"); 
                  java.lang.reflect.Field f = c.getField("userSetLocale"); 
                  // Sets Configuration.userSetLocale through reflection, so the new locale is
                  // treated as chosen by the user.
                  f.set(config, true);

            Method m3 = iActivityManager.getDeclaredMethod("updateConfiguration", Configuration.class);
            m3.invoke(iam, config);
            // Tells the backup manager that the settings provider's data changed, so the new
            // locale can be part of the next backup.
            BackupManager.dataChanged("com.android.providers.settings");
        } catch (Exception e) {
            // Any reflection or invocation failure is only logged, and the remaining steps of the
            // sequence still run.
            Logger2.error(e, "Fail to configure language.");
        }
    }

    /**
     * Sets the timezone in AlarmManager.
     *
     */
    @SuppressLint("MissingPermission")
    private void setTimezone(boolean enabled) {
        if (!enabled) {
            return;
        }

        if (smartBoardConfiguration.getTimezone() == null) {
            return;
        }

        try {
            // The timezone id is passed straight to AlarmManager.setTimeZone. A rejected id or a
            // missing permission lands in the catch and is only logged.
            AlarmManager mAlarmService = (AlarmManager) MdmApplication.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            mAlarmService.setTimeZone(smartBoardConfiguration.getTimezone());
        } catch (Exception w) {
            Logger2.error(w, "Failed to set Timezone");
        }
    }

    /**
     * Lock Apps or Settings.
     */
    private void lockApps(boolean enabled) {
        if (getDeviceManager() == null) {
            return;
        }

        // Command 502 is sent with "true" on both paths. Only an enabled call goes on to send the
        // PIN and the lock list.
        getDeviceManager().writeCmdStrToTVOS(502, "true");
        if (!enabled) {
            return;
        }

        // Command 5 receives the PIN from getLockPin, so a configured PIN that fails its check is
        // replaced by the default.
        getDeviceManager().writeCmdStrToTVOS(5, getLockPin());
        if (smartBoardConfiguration.isLockSettings()) {
            // Settings is locked through the same command 501 used for app packages, under the
            // literal name "Settings".
            getDeviceManager().writeCmdStrToTVOS(501, "Settings");
        }
        if (smartBoardConfiguration.isLockApps() && smartBoardConfiguration.getLockAppPackageList() != null) {
            for (ListedApp app : smartBoardConfiguration.getLockAppPackageList()) {
                // Only packages marked disabled are added, each one sent as its own command 501.
                if (app.isDisabled()) {
                    getDeviceManager().writeCmdStrToTVOS(501, app.getPackageName());
                }
            }
        }
    }

    private void setPowerOnTime(boolean enabled) {
        if (getTimeManager() == null) {
            return;
        }

        // The schedule is written only when enabled, but the enable flag is written either way, so
        // disabling just switches the boot schedule off.
        if (enabled) {
            TimeUtil timeUtil = new TimeUtil(smartBoardConfiguration.getPowerOnWeekDay(),
                    smartBoardConfiguration.getPowerOnHour(),
                    smartBoardConfiguration.getPowerOnMinute());
            getTimeManager().setScheduleTimeForBoot(timeUtil);
        }
        getTimeManager().setScheduleTimeBootEnable(enabled);
    }


    private void setPowerOffTime(boolean enabled) {
        if (getTimeManager() == null) {
            return;
        }

        // Same pattern as setPowerOnTime, applied to the shutdown schedule.
        if (enabled) {
            TimeUtil timeUtil = new TimeUtil(smartBoardConfiguration.getPowerOffWeekDay(),
                    smartBoardConfiguration.getPowerOffHour(),
                    smartBoardConfiguration.getPowerOffMinute());
            getTimeManager().setScheduleTimeForShutdown(timeUtil);
        }
        getTimeManager().setScheduleTimeShutdownEnable(enabled);
    }

    private void lockHardwareButtons(boolean enabled) {
        if (getLockManager() != null) {
            getLockManager().setKeypadLock(enabled);
        }
    }

    private void lockRemoteControl(boolean enabled) {
        if (getLockManager() != null) {
            getLockManager().setRemoteIrLock(enabled);
        }
    }

    private void lockTouch(boolean enabled) {
        // Touch lock goes to both managers, each guarded on its own, so a missing manager does not
        // stop the other call.
        if (getDeviceManager() != null) {
            getDeviceManager().writeCmdStrToTVOS(8, enabled ? "true" : "false");
        }

        if (getLockManager() != null) {
            getLockManager().setTouchLock(enabled);
        }
    }

    private void lockUsbPorts(boolean enabled) {
        if (getDeviceManager() != null) {
            // This command takes words rather than booleans: "disable" locks the ports and
            // "enable" frees them.
            getDeviceManager().writeCmdStrToTVOS(4, enabled ? "disable" : "enable");
        }
    }

    private void blockAppInstall(boolean enabled) {
        if (getDeviceManager() != null) {
            getDeviceManager().writeCmdStrToTVOS(6, enabled ? "true" : "false");
        }
    }

    private void blockAppUninstall(boolean enabled) {
        if (getDeviceManager() != null) {
            getDeviceManager().writeCmdStrToTVOS(7, enabled ? "true" : "false");
        }
    }

    /**
     * set the max volume
     */
    private void limitMaxVolume(boolean enabled) {
        // Stays 100 when disabled or when the configured value is negative; otherwise it is
        // clamped to at most 100. For example 150 gives 100, 40 gives 40, and -1 gives 100.
        int maxVolume = 100;
        if (enabled && smartBoardConfiguration.getMaxVolume() >= 0) {
            maxVolume = Math.min(smartBoardConfiguration.getMaxVolume(), 100);
        }
        // Like the other steps the TVOS command is skipped when the device manager is missing.
        if (getDeviceManager() != null) {
            getDeviceManager().writeCmdStrToTVOS(36, String.format(Locale.US, "%d", maxVolume));
        }
        // The system property is written even without a device manager, so it records the limit on
        // every call.
        SystemProps.setSystemProperty(MdmApplication.getInstance(), KEY_PERSIST_SYS_MAXVOLUME, String.format(Locale.US, "%d", maxVolume));
    }

    /**
     * Deactivate SmartBoardConfiguration.
     */
    @Override
    public void doDisable(ConfigurationCallback callback) {
        // Reuses the enable sequence with false rather than a separate undo path.
        doEnable(false);
        callback.success();
    }

    @Override
    public void checkCompliance(ViolationBuilder violation) {
        // Level 1 (compatible, but with unsupported restrictions) yields a not-compatible
        // violation. Levels 0 and 2 both resolve the violation.
        if (getCompatibilityLevel() == 1) {
            createViolationPartialSupport(violation);
        } else {
            violation.resolve(REASON_RESOLVED);
        }
    }

    private void createViolationPartialSupport(ViolationBuilder violation) {
        // Joins the names with ", " and truncates the text to 100 characters before it goes into
        // the reason.
        String unsupportedRestrictions = StringUtils.truncate(StringUtils.join(mUnsupportedRestrictions, ", "), 100);
        violation.setNotCompatible();
        violation.setReason(REASON_UNSUPPORTED_RESTRICTIONS, unsupportedRestrictions);
    }

    /**
     * Is this entity mergeable
     *
     * @return false, the Service is not mergeable
     */
    @Override
    public boolean isMergeable(Entity2 entity) {
        return false;
    }

    @Override
    public int getCompatibilityLevel() {
        // Returns 0 when the base class reports incompatibility, 1 when some restrictions are
        // unsupported, and 2 otherwise.
        if (!isCompatible()) {
            return 0;
        }
        if (mUnsupportedRestrictions.size() > 0) {
            return 1;
        }

        return 2;
    }

    @Override
    public void doEnforce(ConfigurationCallback callback, Context context) {
        // Enforcement sends nothing to the device; settings reach it only through doEnable.
        callback.success();
    }

    private List<String> createUnsupportedRestrictions() {
        List<String> unsupported = new ArrayList<>();
        return unsupported;
    }

    public HeinekingSmartBoardConfigurationService(SecurityStorage sessionHolder,
                                                   AppDatabase appDatabase) {
        // Dependencies go straight to AbstractPolicyService. The SDK managers are fetched later,
        // on first use.
        super(sessionHolder, appDatabase);
    }
}
