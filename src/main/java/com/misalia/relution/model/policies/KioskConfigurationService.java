/*
 * Applies a kiosk-mode policy on Android, either through Samsung Knox kiosk mode or through the
 * app's own kiosk launcher host with device-policy calls. Enable, disable, enforce and compliance
 * checks each call getSamsungKioskMode first and take the Knox branch only when it returns a
 * KioskMode. The requested behaviour is read from a replaceable KioskConfiguration, and several
 * getters force features off when single-app mode is on. A small KioskSettings record is stored as
 * JSON in shared preferences and remembers whether a lock-screen wallpaper was applied, so a later
 * disable can reset it. addProperties and getCompatibilityLevel compare each requested restriction
 * with the Knox API level.
 */
package com.misalia.relution.model.policies;

import app.policy.AppDownloadManager;
import app.policy.DevicePolicyHelper;

import app.action3.AppIdentifier;
import app.action3.Entity2;
import app.action3.KioskActivityHost;

import app.mdm.policy.HardwareKeys;
import app.mdm.policy.KnoxApiLevel;

import dagger.Lazy;

import app.auth.SecurityStorage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.app.Asset;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.misalia.relution.ui.activities.ComplianceOverlayActivity;
import com.misalia.relution.ui.activities.ComplianceUsageStatsActivity;
import com.misalia.relution.ui.activities.KioskOnboardingActivity;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.lockscreen.LockscreenOverlay;

import app.compliance.KioskPolicyTask;

import app.foreground.UsageEventMonitor;

import logging.Logger2;

import app.res.ResourceIds;

import app.database.AppDatabase;

import app.packages.PackageUtils;
import app.packages.PermissionRequester;
import app.packages.Toaster;

import java.io.File;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class KioskConfigurationService extends AbstractPolicyService {

    /**
     * Reason text written when a compliance check finds nothing to report.
     */
    private static final String REASON_RESOLVED = "The device is in kiosk mode.";
    /**
     * Knox-path reason, used with a NOTICE status when getCompatibilityLevel is below 2.
     */
    private static final String REASON_INCOMPATIBLE = "The device is in kiosk mode, but some restrictions are not supported by this device";
    /**
     * Holding either this permission or the legacy one below lets getSamsungKioskMode return a
     * KioskMode.
     */
    private static final String PERMISSION_KIOSK_MODE = "com.samsung.android.knox.permission.KNOX_KIOSK_MODE";
    private static final String PERMISSION_KIOSK_MODE_LEGACY = "android.permission.sec.MDM_KIOSK_MODE";
    /**
     * Shared-preferences key for the JSON form of mSettings. The constructor reads it and
     * saveSettings writes it.
     */
    public static final String KEY_KIOSK_SETTINGS = "com.misalia.relution.model.policies.KioskPolicy.mKioskSettings";
    public static final String SYSTEM_UI = "com.android.systemui";
    /**
     * Starts as a default instance and is swapped by setKioskConfiguration, so getters always
     * reflect the most recently set configuration.
     */
    private KioskConfiguration kioskConfiguration;

    /**
     * Loaded once in the constructor and changed in memory by the wallpaper methods. A change only
     * survives a restart after saveSettings writes it.
     */
    private final KioskSettings mSettings;
    private final AppDownloadManager downloadManager;
    private final DeviceAdminConfigurationService adminConfigurationService;
    private final DevicePolicyHelper devicePolicyManager;
    /**
     * Resolved with get() at each use rather than in the constructor.
     */
    private final Lazy<KioskActivityHost> lazyKiosk;
    private final Context context;

    public KioskConfigurationService(Context context, SecurityStorage securityStorage, AppDatabase appDatabase, AppDownloadManager downloadManager, DeviceAdminConfigurationService adminConfigurationService, DevicePolicyHelper devicePolicyHelper, Lazy<KioskActivityHost> lazyPolicyManager) {
        super(securityStorage, appDatabase);
        kioskConfiguration = new KioskConfiguration();
        // When nothing is stored, "{}" deserializes to a KioskSettings with isLockWallpaperSet
        // false and launcherApp null.
        String preferences = MdmApplication.getPreferences().getString(KEY_KIOSK_SETTINGS, "{}");
        mSettings = MdmApplication.getInstance().getGson().fromJson(preferences, KioskSettings.class);
        this.downloadManager = downloadManager;
        this.adminConfigurationService = adminConfigurationService;
        this.devicePolicyManager = devicePolicyHelper;
        this.lazyKiosk = lazyPolicyManager;
        this.context = context;
    }

    @Override
    protected boolean isDeviceAdminRequired() {
        return false;
    }

    @Override
    protected void addProperties(Context context, PolicyProperties properties) {
        // Only the first blocking error in this chain is reported, checked in order: signature,
        // Knox compatibility, system admin, and kiosk launcher not active.
        if (isSignatureRequired()) {
            properties.addError(ResourceIds.policy_error_signature_required);
        } else if (!isCompatible()) {
            properties.addError(ResourceIds.policy_error_not_compatible);
        } else if (MdmApplication.isSystemSigned() && !MdmApplication.isSystemAdmin()) {
            properties.addError(ResourceIds.policy_error_system_admin_required);
        } else if (isEnableKioskMode() && !lazyKiosk.get().isKiosk()) {
            properties.addError(ResourceIds.kiosk_error_default_launcher);
        }

        // Missing overlay permission is an error. When granted it is listed as a plain entry. For
        // a system admin nothing is listed either way.
        if (!Settings.canDrawOverlays(context) && !MdmApplication.isSystemAdmin()) {
            properties.addError(ResourceIds.kiosk_overlay_permission);
        } else if (!MdmApplication.isSystemAdmin()) {
            properties.add(ResourceIds.kiosk_overlay_permission);
        }

        // The usage-stats entry follows the same error, entry or nothing pattern, but only on
        // devices where usage stats are required.
        boolean hasUsageStats = UsageEventMonitor.isUsageStatsRequired(context);

        if (hasUsageStats && !UsageEventMonitor.hasUsageStatsAccess(context) && !MdmApplication.isSystemAdmin()) {
            properties.addError(ResourceIds.kiosk_usage_stats_permission);
        } else if (hasUsageStats && !MdmApplication.isSystemAdmin()) {
            properties.add(ResourceIds.kiosk_usage_stats_permission);
        }

        if (isEnableKioskMode()) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_kiosk_mode);
        }

        // A null arrangement reads as DYNAMIC, so an empty configuration still reports the dynamic
        // grid. For a FIXED grid with gridX 4 and gridY unset, the info is formatted with 4
        // columns and 0 rows. An unknown type adds nothing.
        if (Objects.equals(getGridArrangementType(), "DYNAMIC")) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_grid_dynamic);
        } else if (Objects.equals(getGridArrangementType(), "FIXED")) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_grid_fixed, getGridColumns(), getGridRows());
        } else if (Objects.equals(getGridArrangementType(), "FIXED_CENTERED")) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_grid_fixed_centered, getGridColumns(), getGridRows());
        }

        // Reads the raw flag, so the app-store entry can appear even in single-app mode, where
        // isEnableAppStoreApps would return false.
        if (kioskConfiguration.getIsEnableAppStoreApps()) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_app_store_apps);
        }
        if (isShowManagedApps()) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_show_managed_apps);
        }
        if (isShowInstalledAppsOnly()) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_show_installed_apps_only);
        }

        // Each restriction is listed only when it is denied. The boolean paired with it is the
        // matching Knox API-level support check.
        if (!isMultiWindowAllowed()) {
            properties.addInfo(isDisableMultiWindowSupported(), ResourceIds.kiosk_info_disable_multi_window);
        }
        if (!isNavBarAllowed()) {
            properties.addInfo(isHideNavBarSupported(), ResourceIds.kiosk_info_hide_nav_bar);
        }
        if (!isEdgeScreenAllowed()) {
            properties.addInfo(isDisableEdgeScreenSupported(), ResourceIds.kiosk_info_disable_home_key);
        }
        if (!isHomeKeyAllowed()) {
            properties.addInfo(isDisableHomeKeySupported(), ResourceIds.kiosk_info_disable_home_key);
        }
        if (!isSmartClipAllowed()) {
            properties.addInfo(isDisableSmartClipSupported(), ResourceIds.kiosk_info_disable_smart_clip);
        }
        if (!isStatusBarAllowed()) {
            properties.addInfo(isHideStatusBarSupported(), ResourceIds.kiosk_info_hide_status_bar);
        }
        if (!isStatusBarExpansionAllowed()) {
            properties.addInfo(isDisableStatusBarExpansionSupported(), ResourceIds.kiosk_info_disable_status_bar_expansion);
        }
        if (!isSystemBarAllowed()) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_disable_system_bar);
        }
        if (!isTaskManagerAllowed()) {
            properties.addInfo(isCompatible(), ResourceIds.kiosk_info_disable_task_manager);
        }
        if (!isAirCommandModeAllowed()) {
            properties.addInfo(isDisableAirCommandSupported(), ResourceIds.kiosk_info_disable_air_command);
        }
        if (!isAirViewModeAllowed()) {
            properties.addInfo(isDisableAirViewSupported(), ResourceIds.kiosk_info_disable_air_view);
        }
        if (isClearAllNotification()) {
            properties.addInfo(isClearAllNotificationsSupported(), ResourceIds.kiosk_info_clear_all_notifications);
        }
        if (isWipeRecentTasks()) {
            properties.addInfo(isWipeRecentTasksSupported(), ResourceIds.kiosk_info_wipe_recent_tasks);
        }
        if (!isAllowSVoice()) {
            properties.addInfo(isDisableSVoiceSupported(), ResourceIds.kiosk_info_disable_svoice);
        }

        // Adds one info line per denied hardware key, labelled for display. getDeniedHardwareKeys
        // returns an empty array when none are set, so the loop never sees null.
        for (String hardwareKey : getDeniedHardwareKeys()) {
            Object[] format = {HardwareKeys.getKeyLabel(context, hardwareKey)};
            properties.addInfo(isDisableHardwareKeySupported(), ResourceIds.kiosk_info_disable_hardware_key, format);
        }

        // Enabled apps are listed by component label, and only while kiosk mode is requested.
        if (isEnableKioskMode() && !getEnabledApps().isEmpty()) {
            for (String app : getEnabledApps()) {
                Object[] format = {PackageUtils.getComponentLabel(new AppIdentifier(app))};
                properties.addInfo(isCompatible(), ResourceIds.kiosk_info_enabled_app, format);
            }
        }
    }

    @Override
    public void checkCompliance(final ViolationBuilder builder) {
        // A null KioskMode means Knox kiosk mode is unavailable or not permitted, which selects
        // the default check.
        KioskMode kioskMode = getSamsungKioskMode();

        if (kioskMode == null) {
            checkComplianceDefault(builder);
        } else {
            checkComplianceKnox(builder, kioskMode);
        }
    }

    @Override
    protected boolean isForceRequired(String packageName) {
        // Returns true for every package name.
        return true;
    }

    @Override
    public void doDisable(ConfigurationCallback callback) {
        KioskMode kioskMode = getSamsungKioskMode();

        if (kioskMode == null) {
            doDisableDefault(callback);
        } else {
            doDisableKnox(callback, kioskMode);
        }
    }

    @Override
    public void doEnable(ConfigurationCallback callback) {
        KioskMode kioskMode = getSamsungKioskMode();

        if (kioskMode == null) {
            doEnableDefault(callback);
        } else {
            doEnableKnox(callback, kioskMode);
        }
        // Runs right after either branch returns. On the Knox branch the kiosk task has only been
        // enqueued at this point.
        lazyKiosk.get().hide();
    }

    @Override
    public void doEnforce(ConfigurationCallback callback, Context context) {
        KioskMode kioskMode = getSamsungKioskMode();

        // Knox device without system admin: let the admin service resolve it
        if (kioskMode != null && !MdmApplication.isSystemAdmin()) {
            adminConfigurationService.enforce(callback, context);
            return;
        }

        // check overlay permission
        if (!Settings.canDrawOverlays(context) && !MdmApplication.isSystemAdmin()) {
            Intent intent = new Intent(context, ComplianceOverlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        // check usage stats
        if (!MdmApplication.isSystemSigned() && UsageEventMonitor.isUsageStatsRequired(context) && !UsageEventMonitor.hasUsageStatsAccess(context)) {
            Intent intent = new Intent(context, ComplianceUsageStatsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        apply(callback, true);
    }

    public long getAppStoreRefreshInterval() {
        return kioskConfiguration.getAppStoreRefreshInterval();
    }

    /**
     * Returns 0 when the device is incompatible, 1 when any of seven denied restrictions lacks
     * Knox support, and 2 otherwise. Example: nav bar denied on Knox API level 5 fails
     * isHideNavBarSupported (needs 6), giving 1. Restrictions outside these seven never lower the
     * level.
     */
    @Override
    public int getCompatibilityLevel() {
        if (!isCompatible()) {
            return 0;
        }

        if (!isNavBarAllowed() && !isHideNavBarSupported()) {
            return 1;
        }
        if (!isEdgeScreenAllowed() && !isDisableEdgeScreenSupported()) {
            return 1;
        }
        if (!isHomeKeyAllowed() && !isDisableHomeKeySupported()) {
            return 1;
        }
        if (!isSmartClipAllowed() && !isDisableSmartClipSupported()) {
            return 1;
        }
        if (!isStatusBarAllowed() && !isHideStatusBarSupported()) {
            return 1;
        }
        if (!isStatusBarExpansionAllowed() && !isDisableStatusBarExpansionSupported()) {
            return 1;
        }
        if (!isMultiWindowAllowed() && !isDisableMultiWindowSupported()) {
            return 1;
        }

        return 2;
    }

    public String[] getDeniedHardwareKeys() {
        // A null array from the configuration is returned as an empty one, so callers can iterate
        // without a null check.
        if (kioskConfiguration.getDeniedHardwareKeys() == null) {
            return new String[0];
        }

        return kioskConfiguration.getDeniedHardwareKeys();
    }

    @Override
    public String getDescription() {
        return getString(ResourceIds.kiosk_description);
    }

    public String getDeviceName() {
        return kioskConfiguration.getDeviceName();
    }

    public List<String> getEnabledApps() {
        // Read-only view over the configuration's list. Collections.unmodifiableList throws on
        // null, so the configuration must supply a list.
        return Collections.unmodifiableList(kioskConfiguration.getEnabledApps());
    }

    @Override
    public int getExplanation() {
        return ResourceIds.kiosk_explanation;
    }

    public String getGridArrangementType() {
        // Null arrangement type defaults to DYNAMIC. Null grid sizes below default to 0.
        return (null != kioskConfiguration.getGridArrangementType()) ? kioskConfiguration.getGridArrangementType() : "DYNAMIC";
    }

    public int getGridColumns() {
        return (null != kioskConfiguration.getGridX()) ? kioskConfiguration.getGridX() : 0;
    }

    public int getGridRows() {
        return (null != kioskConfiguration.getGridY()) ? kioskConfiguration.getGridY() : 0;
    }

    public String getLauncherApp() {
        // A null or empty launcher falls back to a fixed package name.
        if (TextUtils.isEmpty(kioskConfiguration.getLauncherApp())) {
            return "com.misalia.relution.heinekingmedia";
        }

        return kioskConfiguration.getLauncherApp();
    }

    @Override
    public String getName() {
        return kioskConfiguration.getName();
    }

    @Override
    public int getNameResId() {
        return kioskConfiguration.getNameResId();
    }

    @Override
    public int getNotCompatibleResource() {
        // The signature error takes precedence over the inherited not-compatible resource.
        return isSignatureRequired()
                ? ResourceIds.policy_error_signature_required
                : super.getNotCompatibleResource();
    }

    public String getPasscode() {
        return kioskConfiguration.getPasscode();
    }

    @Override
    public String getUuid() {
        return kioskConfiguration.getUuid();
    }

    @Override
    public String getViolationType() {
        return "KIOSK_MODE_INVALID";
    }

    public Asset getWallpaperHome() {
        // Single-app mode hides the home wallpaper by returning null.
        return isSingleAppModeEnabled() ? null : kioskConfiguration.getWallpaperHome();
    }

    public boolean isAirCommandModeAllowed() {
        return kioskConfiguration.isAirCommandModeAllowed();
    }

    public boolean isAirViewModeAllowed() {
        return kioskConfiguration.isAirViewModeAllowed();
    }

    public boolean isAllowSVoice() {
        return kioskConfiguration.isAllowSVoice();
    }

    public boolean isClearAllNotification() {
        return kioskConfiguration.isClearAllNotification();
    }

    public boolean isEdgeScreenAllowed() {
        return kioskConfiguration.isEdgeScreenAllowed();
    }

    public boolean isEnableAppStoreApps() {
        // This getter and the group, installed-only and managed-app getters below return false
        // whenever single-app mode is enabled, whatever the configuration says.
        return kioskConfiguration.isEnableAppStoreApps() && !isSingleAppModeEnabled();
    }

    public boolean isEnableKioskMode() {
        return kioskConfiguration.isEnableKioskMode();
    }

    @Override
    public boolean isEnabled() {
        return kioskConfiguration.getEnabled();
    }

    public boolean isGroupByCategory() {
        return kioskConfiguration.isGroupByCategory() && !isSingleAppModeEnabled();
    }

    public boolean isHomeKeyAllowed() {
        return kioskConfiguration.isHomeKeyAllowed();
    }

    public boolean isKeepScreenAwakeIfCharging() {
        return kioskConfiguration.isKeepScreenAwakeIfCharging();
    }

    @Override
    public boolean isMergeable(Entity2 entity) {
        // Merging is limited to KioskConfiguration entities and is refused entirely in single-app
        // mode.
        return entity instanceof KioskConfiguration && !isSingleAppModeEnabled();
    }

    public boolean isMultiWindowAllowed() {
        return kioskConfiguration.isMultiWindowAllowed();
    }

    public boolean isNavBarAllowed() {
        return kioskConfiguration.isNavBarAllowed();
    }

    public boolean isShowDeviceName() {
        return kioskConfiguration.isShowDeviceName();
    }

    public boolean isShowInstalledAppsOnly() {
        return kioskConfiguration.isShowInstalledAppsOnly() && !isSingleAppModeEnabled();
    }

    public boolean isShowManagedApps() {
        return kioskConfiguration.isShowManagedApps() && !isSingleAppModeEnabled();
    }

    public boolean isSingleAppModeEnabled() {
        return kioskConfiguration.isSingleAppModeEnabled();
    }

    public boolean isSmartClipAllowed() {
        return kioskConfiguration.isSmartClipAllowed();
    }

    public boolean isStatusBarAllowed() {
        return kioskConfiguration.isStatusBarAllowed();
    }

    public boolean isStatusBarExpansionAllowed() {
        return kioskConfiguration.isStatusBarExpansionAllowed();
    }

    @Override
    protected boolean isSystemAdminRequired() {
        // A system-admin role is required exactly when the app is system-signed.
        return MdmApplication.isSystemSigned();
    }

    public boolean isSystemBarAllowed() {
        return kioskConfiguration.isSystemBarAllowed();
    }

    public boolean isTaskManagerAllowed() {
        return kioskConfiguration.isTaskManagerAllowed();
    }

    public boolean isWipeRecentTasks() {
        return kioskConfiguration.isWipeRecentTasks();
    }

    /**
     * Order matters: overlay permission first, then usage stats, then the kiosk launcher. The
     * overlay violation notifies immediately, while the other two hide their notification for the
     * first 10 minutes.
     */
    private void checkComplianceDefault(ViolationBuilder builder) {
        if (!Settings.canDrawOverlays(context) && !MdmApplication.isSystemAdmin()) {
            builder.setReason("Relution must have permission to draw over other apps.");
            builder.setResolution(ResourceIds.kiosk_overlay_permission);
            builder.setStatus("PENDING");
            builder.setViolatedIfPendingAfter(10L, TimeUnit.MINUTES);
            builder.setShowNotification(true);
        } else if (!MdmApplication.isSystemAdmin() && UsageEventMonitor.isUsageStatsRequired(context) && !UsageEventMonitor.hasUsageStatsAccess(context)) {
            createViolationUsageStats(builder);
        } else {
            if (isEnableKioskMode() && !lazyKiosk.get().isKiosk()) {
                createViolationDefaultLauncher(builder);
            } else {
                resolveViolation(builder, REASON_RESOLVED);
            }
        }
    }

    /**
     * Missing system admin outranks everything. A requested but inactive Knox kiosk mode comes
     * next, then partial support as a silent NOTICE. Kiosk mode active while not requested falls
     * through to resolved.
     */
    private void checkComplianceKnox(ViolationBuilder builder, KioskMode kioskMode) {
        if (!MdmApplication.isSystemAdmin()) {
            createViolationNoSystemAdmin(builder);
        } else if (isEnableKioskMode() && !kioskMode.isKioskModeEnabled()) {
            createViolationKioskEnabled(builder, false);
        } else if (getCompatibilityLevel() < 2) {
            builder.setStatus("NOTICE");
            builder.setReason(REASON_INCOMPATIBLE);
            builder.setShowNotification(false);
        } else {
            resolveViolation(builder, REASON_RESOLVED);
        }
    }

    /**
     * Stays PENDING, becomes violated after 10 minutes, and only then shows a notification.
     */
    private void createViolationUsageStats(ViolationBuilder builder) {
        builder.setReason("Relution must have access to usage stats.");
        builder.setResolution(ResourceIds.kiosk_usage_stats_permission);
        builder.setStatus("PENDING");
        builder.setViolatedIfPendingAfter(10L, TimeUnit.MINUTES);
        builder.setShowNotification(false);
        builder.transition().setShowNotificationTo(true).after(10L, TimeUnit.MINUTES);
    }

    private void createViolationDefaultLauncher(ViolationBuilder builder) {
        builder.setReason("Relution must be set as home screen.");
        builder.setResolution(ResourceIds.kiosk_info_kiosk_mode);
        builder.setStatus("PENDING");
        builder.setViolatedIfPendingAfter(10L, TimeUnit.MINUTES);
        builder.setShowNotification(false);
        builder.transition().setShowNotificationTo(true).after(10L, TimeUnit.MINUTES);
    }

    /**
     * Formats the expected versus actual kiosk state into the reason. The only caller passes
     * false, because it is reached only when Knox reports kiosk mode off.
     */
    private void createViolationKioskEnabled(ViolationBuilder builder, boolean isKioskEnabled) {
        builder.setReason("Kiosk mode enabled should be %s, but is %s.", isEnableKioskMode(), isKioskEnabled);
        builder.setResolution(ResourceIds.kiosk_info_kiosk_mode);
        builder.setStatus("PENDING");
        builder.setViolatedIfPendingAfter(10L, TimeUnit.MINUTES);
        builder.setShowNotification(false);
    }

    /**
     * Restores the status bar, clears the lock-task allow-list with an empty list, and unlocks the
     * host. It reports success synchronously.
     */
    private void doDisableDefault(ConfigurationCallback callback) {
        Logger2.debug("Disable default kiosk mode");
        devicePolicyManager.setStatusBarDisabled(false);
        devicePolicyManager.setLockTaskPackages(new ArrayList<>());
        lazyKiosk.get().unlock();

        callback.success();
    }

    private void doDisableKnox(ConfigurationCallback callback, KioskMode kioskMode) {
        // The toast is shown only if kiosk mode was actually on.
        if (kioskMode.isKioskModeEnabled()) {
            Toaster.showShortFormatted(ResourceIds.kiosk_mode_disabled);
        }
        // A null number removes any emergency-phone overlay.
        setEmergencyPhone(context, null);
        resetLockScreenWallpaper(context);

        // Saving after resetLockScreenWallpaper persists the cleared wallpaper flag.
        saveSettings();
        MdmApplication.getEnterpriseDeviceManager().getApplicationPolicy().removePackagesFromForceStopBlackList(getEnabledApps());
        // Passing false makes the task turn kiosk mode off. The callback goes to the task, so
        // completion is reported from there.
        final KioskPolicyTask taskKioskMode = new KioskPolicyTask(this, lazyKiosk.get(), false, callback);
        MdmApplication.getInstance().getTaskQueue().enqueue(taskKioskMode);
    }

    private void doEnableDefault(ConfigurationCallback callback) {
        Logger2.debug("Enable default kiosk mode");
        KioskActivityHost kioskActivityHost = lazyKiosk.get();

        // The status bar is touched only when kiosk mode is requested. It is disabled when the
        // configuration denies it.
        if (isEnableKioskMode()) {
            devicePolicyManager.setStatusBarDisabled(!kioskConfiguration.isStatusBarAllowed());
        }

        // Three cases: becoming kiosk launches the launcher setup, leaving kiosk runs the full
        // default disable, and an unchanged state simply reports success.
        if (isEnableKioskMode() && !kioskActivityHost.isKiosk()) {
            setAsDefaultLauncher(callback);
        } else if (!isEnableKioskMode() && kioskActivityHost.isKiosk()) {
            doDisableDefault(callback);
        } else {
            callback.success();
        }
    }

    private void doEnableKnox(ConfigurationCallback callback, KioskMode kioskMode) {
        // Toasts only on a change of state. An unchanged state shows nothing.
        if (isEnableKioskMode() && !kioskMode.isKioskModeEnabled()) {
            Toaster.showShortFormatted(ResourceIds.kiosk_mode_enabled);
        } else if (!isEnableKioskMode() && kioskMode.isKioskModeEnabled()) {
            Toaster.showShortFormatted(ResourceIds.kiosk_mode_disabled);
        }

        // In single-app mode the enabled apps go on the force-stop blacklist. doDisableKnox
        // removes them again.
        if (isSingleAppModeEnabled()) {
            MdmApplication.getEnterpriseDeviceManager().getApplicationPolicy().addPackagesToForceStopBlackList(getEnabledApps());
        }

        // The settings are persisted after setLockScreenWallpaper has set or cleared
        // isLockWallpaperSet, so a disable after a restart still resets the lock wallpaper.
        setLockScreenWallpaper(context);
        saveSettings();
        // A null or empty emergency number from the configuration removes the overlay instead of
        // setting one.
        setEmergencyPhone(context, kioskConfiguration.getEmergencyPhone());
        final KioskPolicyTask taskKioskMode = new KioskPolicyTask(this, lazyKiosk.get(), isEnableKioskMode(), callback);
        MdmApplication.getInstance().getTaskQueue().enqueue(taskKioskMode);
    }

    /**
     * Returns a file named after the asset in a subdirectory of the public Pictures directory.
     * Returns null, with a warning, when that directory is missing and cannot be created.
     */
    private File getImageFile(Asset wallpaper) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(directory, "/Relution");

        if (!file.exists() && !file.mkdirs()) {
            Logger2.warn("Cannot create directory %s", file);
            return null;
        }

        return new File(file, wallpaper.getName());
    }

    /**
     * Returns null when there is no enterprise device manager or neither kiosk permission is held.
     * Each entry point then takes the default path.
     */
    private KioskMode getSamsungKioskMode() {
        if (null == MdmApplication.getEnterpriseDeviceManager()) {
            return null;
        }

        if (PermissionRequester.hasPermission(context, PERMISSION_KIOSK_MODE)
                || PermissionRequester.hasPermission(context, PERMISSION_KIOSK_MODE_LEGACY)) {
            return EnterpriseDeviceManager.getInstance(context).getKioskMode();
        }

        return null;
    }

    private boolean isClearAllNotificationsSupported() {
        // Each support check compares the Knox API level to a minimum. For example, at level 11
        // clear-notifications, home key, multi-window, smart clip and status-bar expansion pass,
        // while air command and air view (13) and edge screen (17) do not.
        return KnoxApiLevel.API_LEVEL >= 11;
    }

    private boolean isDisableAirCommandSupported() {
        return KnoxApiLevel.API_LEVEL >= 13;
    }

    private boolean isDisableAirViewSupported() {
        return KnoxApiLevel.API_LEVEL >= 13;
    }

    private boolean isDisableEdgeScreenSupported() {
        return KnoxApiLevel.API_LEVEL >= 17;
    }

    private boolean isDisableHardwareKeySupported() {
        return KnoxApiLevel.API_LEVEL >= 5;
    }

    private boolean isDisableHomeKeySupported() {
        return KnoxApiLevel.API_LEVEL >= 11;
    }

    private boolean isDisableMultiWindowSupported() {
        return KnoxApiLevel.API_LEVEL >= 11;
    }

    private boolean isDisableSVoiceSupported() {
        return KnoxApiLevel.API_LEVEL >= 6;
    }

    private boolean isDisableSmartClipSupported() {
        return KnoxApiLevel.API_LEVEL >= 11;
    }

    private boolean isDisableStatusBarExpansionSupported() {
        return KnoxApiLevel.API_LEVEL >= 11;
    }

    private boolean isHideNavBarSupported() {
        return KnoxApiLevel.API_LEVEL >= 6;
    }

    private boolean isHideStatusBarSupported() {
        return KnoxApiLevel.API_LEVEL >= 6;
    }

    private boolean isSignatureRequired() {
        // True on Knox level 5 or higher when the app is not system-signed. It is the first error
        // addProperties reports.
        return KnoxApiLevel.API_LEVEL >= 5
                && !MdmApplication.isSystemSigned();
    }

    private boolean isWipeRecentTasksSupported() {
        return KnoxApiLevel.API_LEVEL >= 5;
    }

    private void resetLockScreenWallpaper(Context context) {
        // Does nothing unless a lock wallpaper was recorded. The flag is cleared only after the
        // reset, so a missing overlay leaves it set for a later attempt.
        if (!mSettings.isLockWallpaperSet) {
            return;
        }

        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        LockscreenOverlay lockscreenOverlay = edm.getLockscreenOverlay();

        if (null == lockscreenOverlay) {
            return;
        }

        lockscreenOverlay.resetWallpaper();
        mSettings.isLockWallpaperSet = false;
    }

    private void saveSettings() {
        SharedPreferences.Editor edit = MdmApplication.getPreferencesEditor();
        edit.putString(KEY_KIOSK_SETTINGS, MdmApplication.getInstance().getGson().toJson(mSettings));
        // commit writes synchronously, so the saved settings are on disk before the caller
        // continues.
        edit.commit();
    }

    private void setAsDefaultLauncher(ConfigurationCallback callback) {
        Intent intent;

        // A device owner can set the default launcher itself and jump straight to HOME. Otherwise
        // the onboarding screen is shown. Success is reported once the activity is started, not
        // once the launcher is actually chosen.
        if (devicePolicyManager.isDeviceOwner()) {
            devicePolicyManager.setDefaultLauncher();
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
        } else {
            intent = new Intent(context, KioskOnboardingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        callback.success();
    }

    @SuppressLint("InlinedApi")
    private void setEmergencyPhone(Context context, String phoneNumber) {
        // Below Knox level 6, or with no lock-screen overlay, this returns without doing anything.
        if (KnoxApiLevel.API_LEVEL < 6) {
            return;
        }
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        LockscreenOverlay lockscreenOverlay = edm.getLockscreenOverlay();

        if (null == lockscreenOverlay) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(phoneNumber)) {
                LockscreenOverlay.LSOEmergencyPhoneInfo phoneInfo = new LockscreenOverlay.LSOEmergencyPhoneInfo(phoneNumber);
                phoneInfo.text = context.getString(ResourceIds.kiosk_emergency_phone, phoneNumber);
                phoneInfo.gravity = Gravity.START | Gravity.TOP;
                phoneInfo.phoneNumber = phoneNumber;
                lockscreenOverlay.setEmergencyPhoneInfo(phoneInfo);
            } else {
                lockscreenOverlay.removeEmergencyPhone();
            }
        }
        catch (AccessControlException ex) {
            Logger2.warn("Error setting emergency phone number");
            Logger2.error(ex);
        }
    }

    private void setLockScreenWallpaper(Context context) {
        // A null lock wallpaper reverts any wallpaper applied earlier.
        if (kioskConfiguration.getWallpaperLock() == null) {
            // revert custom wallpaper
            resetLockScreenWallpaper(context);
        } else {
            // set lock screen wallpaper
            mSettings.isLockWallpaperSet = true;
            File file = getImageFile(kioskConfiguration.getWallpaperLock());

            if (null != file) {
                // The download runs as a background task. WallpaperLockListener applies the file
                // when it completes.
                downloadManager.downloadFile(kioskConfiguration.getWallpaperLock(), file, new WallpaperLockListener());
            }
        }
    }

    public static class KioskSettings {
        @SerializedName("isLockWallpaperSet")
        @Expose
        public volatile boolean isLockWallpaperSet;
        @SerializedName("launcherApp")
        @Expose
        public String launcherApp;
    }

    /**
     * Static, so it holds no reference to the service. It applies the downloaded file as the Knox
     * lock-screen wallpaper, and any exception, including a missing overlay, is logged rather than
     * thrown.
     */
    private static class WallpaperLockListener implements BackgroundTask.TaskListener<File> {

        @Override
        public void onSuccess(BackgroundTask task, File result) {
            try {
                MdmApplication.getEnterpriseDeviceManager().getLockscreenOverlay().setWallpaper(result.getAbsolutePath());
            } catch (Exception ex) {
                Logger2.warn("Failed to apply lock screen wallpaper");
                Logger2.error(ex);
            }
        }

        @Override
        public void onFailure(BackgroundTask task, TaskResult result) {
            // A failed download is only logged. The wallpaper flag set earlier is left unchanged.
            Logger2.error(result.getError());
        }
    }

    public void setKioskConfiguration(KioskConfiguration kioskConfiguration) {
        // Replaces the configuration that every getter reads. It changes nothing on the device
        // until enable, disable or enforce runs again.
        this.kioskConfiguration = kioskConfiguration;
    }
}
