/*
 * Applies or lifts a set of device restrictions as a background task. execute first aborts if an
 * enterprise license exists but has not been accepted. Otherwise the constructor's enforce flag
 * selects either enforceRestrictions, which reads each setting from the configuration, or
 * disableRestrictions, which passes fixed permissive values. On Knox devices both paths drive the
 * Knox policy objects through one private setter per setting; on other devices only storage
 * encryption and the camera go through DevicePolicyManager. Keyguard features are set in either
 * case, and every setter catches its own exceptions, so one failing setting never stops the
 * others.
 */
package app.compliance;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Build;
import android.util.Log;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.policies.RestrictionsConfigurationService;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.datetime.DateTimePolicy;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;
import com.samsung.android.knox.location.LocationPolicy;
import com.samsung.android.knox.multiuser.MultiUserManager;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import logging.Logger2;
import app.mdm.policy.KnoxApiLevel;

public class RestrictionPolicyTask extends BackgroundTask {

    /**
     * true selects enforceRestrictions in execute and false selects disableRestrictions. The
     * choice is fixed for the task's lifetime.
     */
    private final boolean enforce;
    /**
     * Read only on the enforcing path; disableRestrictions uses hard-coded values and never
     * consults it.
     */
    private final RestrictionsConfigurationService configuration;

    public RestrictionPolicyTask(
            final RestrictionsConfigurationService configuration,
            final boolean enforce,
            final BackgroundTask.TaskListener listener) {
        super(listener);

        this.configuration = configuration;
        this.enforce = enforce;
    }

    /**
     * Lifts every restriction. Safe mode and the lock screen views are reset here as well.
     */
    private void disableRestrictions() {

        // Without admin rights this returns before touching any setting, keyguard included, yet
        // execute still logs that restrictions were disabled and reports success.
        if (!MdmApplication.isDeviceAdmin()) {
            log(Log.ERROR, "Unable to disable restriction policy, not a device administrator");
            return;
        }

        // The Knox branch sets the full list of restrictions. The fallback can reach only storage
        // encryption and the camera through the platform's DevicePolicyManager.
        if (MdmApplication.isKnoxAvailable()) {
            // Every setter catches its own exceptions, so a SecurityException caught below can
            // only come from the manager and policy getters in this block. When one is thrown, the
            // settings after it are skipped, but keyguard features are still reset after the
            // branch.
            try {
                log(Log.INFO, "Disabling system restrictions");

                final EnterpriseDeviceManager manager = MdmApplication.getEnterpriseDeviceManager();
                // The admin component is needed only by the two admin-scoped DeviceSecurityPolicy
                // calls; setExternalStorageEncryption takes none.
                final ComponentName admin = MdmApplication.getDeviceAdmin().getComponentName();

                final DeviceSecurityPolicy deviceSecurityPolicy = manager.getDeviceSecurityPolicy();

                setDeviceEncryption(admin, deviceSecurityPolicy, false);
                setStorageCardEncryption(admin, deviceSecurityPolicy, false);
                setExternalStorageEncryption(deviceSecurityPolicy, false);

                final RestrictionPolicy restrictionPolicy = manager.getRestrictionPolicy();

                setSdCardAccessAllowed(restrictionPolicy, true);
                setSdCardWriteAllowed(restrictionPolicy, true);
                setCameraDisabled2(restrictionPolicy, false);
                setNonMarketAppsAllowed(restrictionPolicy, true);
                setScreenCaptureAllowed(restrictionPolicy, true);
                setClipboardEnabled(restrictionPolicy, true);
                setBackupAllowed(restrictionPolicy, true);
                setUsbDebuggingAllowed(restrictionPolicy, true);
                setUsbMediaPlayerAllowed(restrictionPolicy, true);
                setUsbTetheringAllowed(restrictionPolicy, true);
                setUsbHostStorageAllowed(restrictionPolicy, true);
                setGoogleCrashReportAllowed(restrictionPolicy, true);
                setFactoryResetAllowed(restrictionPolicy, true);
                setOtaUpgradeAllowed(restrictionPolicy, true);

                // These three calls take effect only at Knox API level 6 or higher; below that
                // each setter returns without acting.
                setSafeModeAllowed(restrictionPolicy, true);
                setLockScreenWidgetViewAllowed(restrictionPolicy, true);
                setLockScreenShortcutsViewAllowed(restrictionPolicy, true);

                // Date/time and GPS changes need Knox API level 5 and use their own policy
                // objects, which are fetched inline.
                setDateTimeChangeAllowed(manager.getDateTimePolicy(), true);
                setGpsStateChangeAllowed(manager.getLocationPolicy(), true);

                // setMultipleUsersAllowed must run before the creation and removal setters. Those
                // two proceed only while multipleUsersAllowed reports true, so turning multiple
                // users back on first lets them run.
                final MultiUserManager multiUserManager = manager.getMultiUserManager();

                setMultipleUsersAllowed(multiUserManager, true);
                setUserCreationAllowed(multiUserManager, true);
                setUserRemovalAllowed(multiUserManager, true);

                final ApplicationPolicy applicationPolicy = manager.getApplicationPolicy();

                setGooglePlayAllowed(applicationPolicy, true);
                setYouTubeAllowed(applicationPolicy, true);
                setBrowserAllowed(applicationPolicy, true);
                setVoiceDialerAllowed(applicationPolicy, true);

                setSettingsChangesAllowed(restrictionPolicy, true);
            }
            catch (final SecurityException exception) {
                log(Log.ERROR, exception);
            }
        } else {
            // Only the two DevicePolicyManager settings exist on this path; the SD card, USB and
            // app settings are not touched.
            log(Log.INFO, "Disabling normal restrictions");
            setStorageEncryption2(false);
            setCameraDisabledForAdmin(false);
        }

        // This runs after either branch so that keyguard features are re-enabled on Knox and
        // non-Knox devices alike. It has no effect on Android Q and later because the setter
        // returns early there.
        setKeyguardFeaturesDisabled(false);
    }

    @Override
    protected TaskResult execute() {

        // This check runs before the enforce flag is looked at, so an unaccepted license blocks
        // lifting restrictions just as it blocks enforcing them.
        if (MdmApplication.hasEnterpriseLicense() && !MdmApplication.isEnterpriseLicenseAccepted()) {
            log(Log.WARN, "Enterprise License available but not accepted, cancelled.");

            return TaskResult.aborted();
        }

        if (enforce) {
            enforceRestrictions();

            log(Log.INFO, "Restrictions enforced");
        } else {
            disableRestrictions();

            log(Log.INFO, "Restrictions disabled");
        }

        // The task reports success even when individual settings failed, because those failures
        // are only logged inside each setter.
        return TaskResult.succeeded();
    }

    /**
     * Mirrors disableRestrictions call for call, so a setting added to one should also be added to
     * the other. Safe mode and the lock screen views are set in both.
     */
    private void enforceRestrictions() {

        if (!MdmApplication.isDeviceAdmin()) {
            log(Log.ERROR, "Unable to enforce restriction policy, not a device administrator");
            return;
        }

        if (MdmApplication.isKnoxAvailable()) {
            try {
                log(Log.INFO, "Enforcing system restrictions");

                final EnterpriseDeviceManager manager = MdmApplication.getEnterpriseDeviceManager();
                final ComponentName admin = MdmApplication.getDeviceAdmin().getComponentName();

                final DeviceSecurityPolicy deviceSecurityPolicy = manager.getDeviceSecurityPolicy();

                // The SD card encryption flag drives two calls: the admin-scoped storage-card
                // requirement and the external-storage encryption setting.
                setDeviceEncryption(admin, deviceSecurityPolicy, this.configuration.isDeviceEncryptionEnforced());
                setStorageCardEncryption(admin, deviceSecurityPolicy, this.configuration.isSdCardEncryptionEnforced());
                setExternalStorageEncryption(deviceSecurityPolicy, this.configuration.isSdCardEncryptionEnforced());

                final RestrictionPolicy restrictionPolicy = manager.getRestrictionPolicy();

                setSdCardAccessAllowed(restrictionPolicy, this.configuration.isSdCardAccessAllowed());
                setSdCardWriteAllowed(restrictionPolicy, this.configuration.isSdCardWriteAllowed());
                // The configuration stores whether the camera is disabled. setCameraDisabled2
                // inverts it for setCameraState, so true here turns the camera off.
                setCameraDisabled2(restrictionPolicy, this.configuration.isCameraDisabled());
                setNonMarketAppsAllowed(restrictionPolicy, this.configuration.isNonPlayAppsAllowed());
                setScreenCaptureAllowed(restrictionPolicy, this.configuration.isScreenCaptureAllowed());
                setClipboardEnabled(restrictionPolicy, this.configuration.isClipboardAllowed());
                setBackupAllowed(restrictionPolicy, this.configuration.isGoogleBackupAllowed());
                setUsbDebuggingAllowed(restrictionPolicy, this.configuration.isUsbDebuggingAllowed());
                setUsbMediaPlayerAllowed(restrictionPolicy, this.configuration.isUsbMediaPlayerAllowed());
                setUsbTetheringAllowed(restrictionPolicy, this.configuration.isUsbTetheringAllowed());
                setUsbHostStorageAllowed(restrictionPolicy, this.configuration.isUsbHostStorageAllowed());
                setGoogleCrashReportAllowed(restrictionPolicy, this.configuration.isGoogleCrashReportingAllowed());
                setFactoryResetAllowed(restrictionPolicy, this.configuration.isFactoryResetAllowed());
                setOtaUpgradeAllowed(restrictionPolicy, this.configuration.isOtaUpgradeAllowed());

                // These configuration flags describe what is disabled while the setters take an
                // allowed flag, hence the negation. For example, isSafeBootDisabled returning true
                // becomes allowSafeMode(false).
                setSafeModeAllowed(restrictionPolicy, !this.configuration.isSafeBootDisabled());
                setLockScreenWidgetViewAllowed(restrictionPolicy, !this.configuration.isLockScreenWidgetViewDisabled());
                setLockScreenShortcutsViewAllowed(restrictionPolicy, !this.configuration.isLockScreenShortcutViewDisabled());

                // The same inversion applies: isDisableDateTimeChange returning true becomes
                // setDateTimeChangeEnabled(false).
                setDateTimeChangeAllowed(manager.getDateTimePolicy(), !this.configuration.isDisableDateTimeChange());
                setGpsStateChangeAllowed(manager.getLocationPolicy(), !this.configuration.isDisableGpsStateChange());

                final MultiUserManager multiUserManager = manager.getMultiUserManager();

                // This runs before user creation and removal so those two see the multiple-users
                // state set here. If it is set to false, they skip and log instead.
                setMultipleUsersAllowed(multiUserManager, this.configuration.isMultipleUsersAllowed());
                setUserCreationAllowed(multiUserManager, this.configuration.isUserCreationAllowed());
                setUserRemovalAllowed(multiUserManager, this.configuration.isUserRemovalAllowed());

                final ApplicationPolicy applicationPolicy = manager.getApplicationPolicy();

                setGooglePlayAllowed(applicationPolicy, this.configuration.isGooglePlayAllowed());
                setYouTubeAllowed(applicationPolicy, this.configuration.isYouTubeAllowed());
                setBrowserAllowed(applicationPolicy, this.configuration.isBrowserAllowed());
                setVoiceDialerAllowed(applicationPolicy, this.configuration.isVoiceDialerAllowed());

                setSettingsChangesAllowed(restrictionPolicy, this.configuration.isSettingsAllowed());
            }
            catch (final SecurityException exception) {
                log(Log.ERROR, exception);
            }
        } else {
            log(Log.INFO, "Enforcing normal restrictions");

            // Without Knox only device encryption is applied, through DevicePolicyManager; the SD
            // card encryption flag has no effect on this path.
            setStorageEncryption2(this.configuration.isDeviceEncryptionEnforced());
            setCameraDisabledForAdmin(this.configuration.isCameraDisabled());
        }

        // Like the disabling path, this runs after either branch. It is a no-op from Android Q on.
        setKeyguardFeaturesDisabled(this.configuration.isKeyguardFeaturesDisabled());
    }

    /**
     * Needs Knox API level 2. A false return from setBackup is logged as a warning and an
     * exception as an error. Callers get no result, so a failed setting is visible only in the
     * log.
     */
    private void setBackupAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean allowBackup) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setBackup(allowBackup)) {
                Logger2.warn("Could not set backup allowed to %b", allowBackup);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set backup allowed to %b", allowBackup);
        }
    }

    /**
     * Needs Knox API level 2. Unlike the RestrictionPolicy setters, the enable and disable calls
     * here are not checked for a result; only a verbose log line records which one ran.
     */
    private void setBrowserAllowed(
            final ApplicationPolicy applicationPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (allow) {
                log(Log.VERBOSE, "Enable: Browsers");
                applicationPolicy.enableAndroidBrowser();

            } else {
                log(Log.VERBOSE, "Disable: Browsers");
                applicationPolicy.disableAndroidBrowser();
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set browser allowed to %b", allow);
        }
    }

    /**
     * Knox takes a camera-enabled state, so the flag is inverted. Passing disabled = true calls
     * setCameraState(false). Needs Knox API level 2.
     */
    private void setCameraDisabled2(
            final RestrictionPolicy restrictionPolicy, final boolean disabled) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setCameraState(!disabled)) {
                Logger2.warn("Could not set camera disabled to %b", disabled);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set camera disabled to %b", disabled);
        }
    }

    /**
     * Platform fallback for devices without Knox. It does nothing on Android Q and later and
     * applies to the device admin component only.
     */
    private void setCameraDisabledForAdmin(
            final boolean disabled) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return;
            }

            final ComponentName admin = MdmApplication.getDeviceAdmin().getComponentName();

            MdmApplication.getDevicePolicyManager().setCameraDisabled(admin, disabled);
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed set camera disabled to %b", disabled);
        }
    }

    /**
     * Needs Knox API level 2. A false return from setClipboardEnabled is logged as a warning.
     */
    private void setClipboardEnabled(
            final RestrictionPolicy restrictionPolicy,
            final boolean enabled) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setClipboardEnabled(enabled)) {
                Logger2.warn("Could not set clipboard enabled to %b", enabled);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set clipboard enabled to %b", enabled);
        }
    }

    /**
     * Needs Knox API level 5, so on lower levels date/time changes keep whatever state they
     * already had.
     */
    private void setDateTimeChangeAllowed(
            final DateTimePolicy dateTimePolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 5) {
                return;
            }

            if (!dateTimePolicy.setDateTimeChangeEnabled(allow)) {
                Logger2.warn("Could not set date/time state change allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set date/time state change allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2. The call is made for the admin component and its result is not
     * checked; only an exception is logged.
     */
    private void setDeviceEncryption(
            final ComponentName admin,
            final DeviceSecurityPolicy deviceSecurityPolicy,
            final boolean enforce) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            deviceSecurityPolicy.setRequireDeviceEncryption(admin, enforce);
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set device encryption enforced to %b", enforce);
        }
    }

    /**
     * Needs Knox API level 2. Unlike the storage-card requirement it takes no admin component, and
     * only exceptions are reported.
     */
    private void setExternalStorageEncryption(
            final DeviceSecurityPolicy deviceSecurityPolicy,
            final boolean enforce) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            deviceSecurityPolicy.setExternalStorageEncryption(enforce);
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set external storage encryption enforced to %b", enforce);
        }
    }

    /**
     * Needs Knox API level 2. A false return from allowFactoryReset is logged as a warning.
     */
    private void setFactoryResetAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean allowFactoryReset) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.allowFactoryReset(allowFactoryReset)) {
                Logger2.warn("Could not set factory reset allowed to %b", allowFactoryReset);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set factory reset allowed to %b", allowFactoryReset);
        }
    }

    /**
     * This setter has the lowest gate in the class, Knox API level 1. The enable and disable calls
     * return nothing that is checked.
     */
    private void setGooglePlayAllowed(
            final ApplicationPolicy applicationPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 1) {
                return;
            }

            if (allow) {
                log(Log.VERBOSE, "Enable: Google Play store");
                applicationPolicy.enableAndroidMarket();
            } else {
                log(Log.VERBOSE, "Disable: Google Play store");
                applicationPolicy.disableAndroidMarket();
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set Android market enabled to %b", allow);
        }
    }

    /**
     * Needs Knox API level 5. A false return from allowGoogleCrashReport is logged as a warning.
     */
    private void setGoogleCrashReportAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean allowGoogleCrashReport) {
        try {
            if (KnoxApiLevel.API_LEVEL < 5) {
                return;
            }

            if (!restrictionPolicy.allowGoogleCrashReport(allowGoogleCrashReport)) {
                Logger2.warn("Could not set Google crash report allowed to %b", allowGoogleCrashReport);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set Google crash report allowed to %b", allowGoogleCrashReport);
        }
    }

    /**
     * Needs Knox API level 5. A false return from setGPSStateChangeAllowed is logged as a warning.
     */
    private void setGpsStateChangeAllowed(
            final LocationPolicy locationPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 5) {
                return;
            }

            if (!locationPolicy.setGPSStateChangeAllowed(allow)) {
                Logger2.warn("Could not set GPS state change allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set GPS state change allowed to %b", allow);
        }
    }

    /**
     * Turns every keyguard feature off or back on as a single mask rather than feature by feature.
     * It does nothing on Android Q and later.
     */
    private void setKeyguardFeaturesDisabled(
            final boolean disabled) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return;
            }

            // Integer.MAX_VALUE sets every keyguard feature flag
            int features = disabled ? Integer.MAX_VALUE : 0;

            // With disabled = false the mask is 0, which clears every feature flag this admin had
            // set.
            final ComponentName admin = MdmApplication.getDeviceAdmin().getComponentName();

            MdmApplication.getDevicePolicyManager().setKeyguardDisabledFeatures(admin, features);
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set keyguard features disabled to %b", disabled);
        }
    }

    /**
     * Needs Knox API level 6. It passes view constant 2 to the same allowLockScreenView call that
     * setLockScreenWidgetViewAllowed uses with 1.
     */
    private void setLockScreenShortcutsViewAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 6) {
                return;
            }

            if (!restrictionPolicy.allowLockScreenView(
                    2, allow)) {
                Logger2.warn("Could not set lock screen shortcuts-view allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set lock screen shortcuts-view allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 6. It passes view constant 1 to allowLockScreenView, and a false return
     * is logged as a warning.
     */
    private void setLockScreenWidgetViewAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 6) {
                return;
            }

            if (!restrictionPolicy
                    .allowLockScreenView(1, allow)) {
                Logger2.warn("Could not set lock screen multi-widget-view allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception,
                    "Failed to set lock screen multi-widget-view allowed to %b", allow);
        }
    }

    /**
     * Skips with a debug message when the Knox API level is below 6 or the device reports no
     * multi-user support. The message reads "unsupported" in both cases.
     */
    private void setMultipleUsersAllowed(
            final MultiUserManager multiUserManager, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 6 || !multiUserManager.multipleUsersSupported()) {
                Logger2.debug("Multiple users unsupported");
                return;
            }

            if (!multiUserManager.allowMultipleUsers(allow)) {
                Logger2.warn("Could not set multiple suers allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to multiple users allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2. A false return from setAllowNonMarketApps is logged as a warning.
     */
    private void setNonMarketAppsAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean allowNonMarketAppsAllowed) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setAllowNonMarketApps(allowNonMarketAppsAllowed)) {
                Logger2.warn("Could not set non-market apps allowed to %b", allowNonMarketAppsAllowed);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set non-market apps allowed to %b", allowNonMarketAppsAllowed);
        }
    }

    /**
     * Needs Knox API level 5. A false return from allowOTAUpgrade is logged as a warning.
     */
    private void setOtaUpgradeAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean allowUpgrade) {
        try {
            if (KnoxApiLevel.API_LEVEL < 5) {
                return;
            }

            if (!restrictionPolicy.allowOTAUpgrade(allowUpgrade)) {
                Logger2.warn("Could not set OTA upgrade allowed to %b", allowUpgrade);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set OTA upgrade allowed to %b", allowUpgrade);
        }
    }

    /**
     * Needs Knox API level 6. A false return from allowSafeMode is logged as a warning.
     */
    private void setSafeModeAllowed(
            final RestrictionPolicy restrictionPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 6) {
                return;
            }

            if (!restrictionPolicy.allowSafeMode(allow)) {
                Logger2.warn("Could not set safe mode allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set safe mode allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2. A false return from setScreenCapture is logged as a warning.
     */
    private void setScreenCaptureAllowed(
            final RestrictionPolicy restrictionPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setScreenCapture(allow)) {
                Logger2.warn("Could not set screen capture enabled to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set screen capture enabled to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2, unlike SD card write, which needs level 5. On levels 2 to 4, SD card
     * access is set but write permission is left alone.
     */
    private void setSdCardAccessAllowed(
            final RestrictionPolicy restrictionPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setSdCardState(allow)) {
                Logger2.warn("Could not set SD card state allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set SD card state allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 5. A false return from allowSDCardWrite is logged as a warning.
     */
    private void setSdCardWriteAllowed(
            final RestrictionPolicy restrictionPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 5) {
                return;
            }

            if (!restrictionPolicy.allowSDCardWrite(allow)) {
                Logger2.warn("Could not set SD card write allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set SD card write allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2. Both callers run this setter last, after all the other Knox
     * settings.
     */
    private void setSettingsChangesAllowed(
            final RestrictionPolicy restrictionPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.allowSettingsChanges(allow)) {
                Logger2.warn("Could not set settings changes allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set settings changes allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2. The requirement is registered for the admin component, and its
     * result is not checked.
     */
    private void setStorageCardEncryption(
            final ComponentName admin,
            final DeviceSecurityPolicy deviceSecurityPolicy,
            final boolean enforce) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            deviceSecurityPolicy.setRequireStorageCardEncryption(admin, enforce);
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set storage card encryption enforced to %b", enforce);
        }
    }

    /**
     * Platform fallback with no Knox or SDK gate. The status returned by setStorageEncryption is
     * only logged.
     */
    private void setStorageEncryption2(
            final boolean enforce) {
        try {
            final ComponentName admin = MdmApplication.getDeviceAdmin().getComponentName();

            final int result = MdmApplication.getDevicePolicyManager().setStorageEncryption(admin, enforce);

            // Only the three listed encryption statuses produce a debug line; any other status
            // returned here is silently ignored.
            switch (result) {
                case DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED:
                    Logger2.debug("Device encryption is unsupported");

                    break;
                case DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE:
                    Logger2.debug("Device encryption set to inactive");

                    break;
                case DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE:
                    Logger2.debug("Device encryption set to active");

                    break;
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set storage encryption enforced to %b", enforce);
        }
    }

    /**
     * Needs Knox API level 2. A false return from setUsbDebuggingEnabled is logged as a warning.
     */
    private void setUsbDebuggingAllowed(
            final RestrictionPolicy restrictionPolicy, final boolean enable) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setUsbDebuggingEnabled(enable)) {
                Logger2.warn("Could not set USB debugging enabled to %b", enable);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set USB debugging enabled to %b", enable);
        }
    }

    /**
     * Needs Knox API level 6, a higher gate than the other USB setters, which need level 2.
     */
    private void setUsbHostStorageAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 6) {
                return;
            }

            if (!restrictionPolicy.allowUsbHostStorage(allow)) {
                Logger2.warn("Could not set USB host storage enabled to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set USB host storage enabled to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2. A false return from setUsbMediaPlayerAvailability is logged as a
     * warning.
     */
    private void setUsbMediaPlayerAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean enable) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setUsbMediaPlayerAvailability(enable)) {
                Logger2.warn("Could not set USB media player enabled to %b", enable);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set USB media player enabled to %b", enable);
        }
    }

    /**
     * Needs Knox API level 2. A false return from setUsbTethering is logged as a warning.
     */
    private void setUsbTetheringAllowed(
            final RestrictionPolicy restrictionPolicy,
            final boolean enable) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (!restrictionPolicy.setUsbTethering(enable)) {
                Logger2.warn("Could not set USB tethering enabled to %b", enable);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set USB tethering enabled to %b", enable);
        }
    }

    /**
     * Needs Knox API level 9, multi-user support, and multiple users currently allowed. If any of
     * the three is missing it logs and returns, so disallowing multiple users also leaves the
     * user-creation setting unchanged.
     */
    private void setUserCreationAllowed(
            final MultiUserManager multiUserManager,
            final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 9 || !multiUserManager.multipleUsersSupported()
                    || !multiUserManager.multipleUsersAllowed()) {
                Logger2.debug("Multiple users unsupported or disabled");
                return;
            }

            if (!multiUserManager.allowUserCreation(allow)) {
                Logger2.warn("Could not set user creation allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set user creation allowed to %b", allow);
        }
    }

    /**
     * Uses the same three gates as user creation. Its result depends on setMultipleUsersAllowed
     * having run earlier in the same pass.
     */
    private void setUserRemovalAllowed(
            final MultiUserManager multiUserManager,
            final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 9 || !multiUserManager.multipleUsersSupported()
                    || !multiUserManager.multipleUsersAllowed()) {
                Logger2.debug("Multiple users unsupported or disabled");
                return;
            }

            if (!multiUserManager.allowUserRemoval(allow)) {
                Logger2.warn("Could not set user removal allowed to %b", allow);
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set user removal allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2. The enable and disable calls are not checked for a result.
     */
    private void setVoiceDialerAllowed(
            final ApplicationPolicy applicationPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (allow) {
                log(Log.VERBOSE, "Enable: Voice dialer");
                applicationPolicy.enableVoiceDialer();

            } else {
                log(Log.VERBOSE, "Disable: Voice dialer");
                applicationPolicy.disableVoiceDialer();
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set Voice dialer allowed to %b", allow);
        }
    }

    /**
     * Needs Knox API level 2. As with the other ApplicationPolicy setters, only exceptions are
     * reported.
     */
    private void setYouTubeAllowed(
            final ApplicationPolicy applicationPolicy, final boolean allow) {
        try {
            if (KnoxApiLevel.API_LEVEL < 2) {
                return;
            }

            if (allow) {
                log(Log.VERBOSE, "Enable: YouTube");
                applicationPolicy.enableYouTube();

            } else {
                log(Log.VERBOSE, "Disable: YouTube");
                applicationPolicy.disableYouTube();
            }
        }
        catch (final Exception exception) {
            Logger2.error(exception, "Failed to set YouTube allowed to %b", allow);
        }
    }
}
