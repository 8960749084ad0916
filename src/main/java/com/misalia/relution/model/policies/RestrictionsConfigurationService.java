/*
 * Holds one restrictions configuration and measures it against what this device can do, then turns
 * that into policy properties, a compliance verdict and enforcement steps. Whether a restriction
 * is supported depends on the static Knox API level, the Android SDK level or, for device
 * encryption, the platform DevicePolicyManager. setRestrictionsConfiguration stores the
 * configuration and rebuilds the list of unsupported restrictions, which getCompatibilityLevel and
 * the partial-support violation then read, so it must run before either is used. checkCompliance
 * and doEnforce share the same encryption tests, and doEnforce hands work to the device admin
 * service, system activities or the policy queue.
 */
package com.misalia.relution.model.policies;

import util.StringUtils;

import app.database.AppDatabase;

import app.policy.DevicePolicyHelper;

import app.action3.Entity2;

import app.mdm.policy.KnoxApiLevel;

import app.auth.SecurityStorage;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.compliance.RestrictionPolicyTask;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.samsung.android.knox.EnterpriseDeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.res.ResourceIds;

import logging.Logger2;

/**
 * This service wraps the platform restriction configuration policies.
 */
public class RestrictionsConfigurationService extends AbstractPolicyService
{
	/**
	 * Gets the whole enforce call in doEnforce whenever the app is not device admin yet.
	 */
	private final DeviceAdminConfigurationService deviceAdminConfigurationService;
	/**
	 * Answers whether storage is currently encrypted, for addProperties, checkCompliance and
	 * doEnforce alike.
	 */
	private final DevicePolicyHelper relutionDevicePolicyManager;

	private final String REASON_NO_DEVICE_ENCRYPTION = "Device encryption enforced, but device is not encrypted.";
	private final String REASON_NO_SD_CARD_ENCRYPTION = "SD card encryption enforced, but SD card is not encrypted.";
	/**
	 * Format string whose %s receives the joined unsupported restriction names, cut to 100
	 * characters.
	 */
	private final String REASON_UNSUPPORTED_RESTRICTIONS = "Unsupported restrictions: %s.";
	private final String REASON_RESOLVED = "All restrictions are enforced and satisfied.";

	/**
	 * Starts as a default instance so the getters work before any configuration arrives; every
	 * configuration getter below reads this field.
	 */
	private RestrictionsConfiguration restrictionsConfiguration = new RestrictionsConfiguration();

	/**
	 * Names of restrictions the configuration turns on that this device cannot honour; null until
	 * setRestrictionsConfiguration stores a configuration unequal to the current one.
	 */
	private List<String> mUnsupportedRestrictions;

	/**
	 * Constructs a new service for the given data, where the admin service is injected.
	 * @param securityStorage passed to the base service.
	 * @param appDatabase passed to the base service.
	 * @param deviceAdminConfigurationService service of the device admin policy.
	 * @param relutionDevicePolicyManager access to the device for retrieving encryption status.
	 */
	public RestrictionsConfigurationService(SecurityStorage securityStorage, AppDatabase appDatabase,
		DeviceAdminConfigurationService deviceAdminConfigurationService,
		DevicePolicyHelper relutionDevicePolicyManager)
	{
		super(securityStorage, appDatabase);
		this.deviceAdminConfigurationService = deviceAdminConfigurationService;
		this.relutionDevicePolicyManager = relutionDevicePolicyManager;
	}

	/**
	 * Creates the list of unsupported restrictions by iterating over all supported restrictions and comparing them
	 * with the API Level of the device.
	 * @return The unsupported restrictions.
	 */
	private List<String> createUnsupportedRestrictions()
	{
		// Each check below adds a name only when the configuration turns the restriction on and
		// the matching support test fails, so additions keep the order of the checks. For example,
		// a configuration denying clipboard and YouTube on Knox API level 1 yields "deny
		// clipboard" then "deny YouTube".
		List<String> unsupportedRestrictions = new ArrayList<>();

		// root detection is always supported

		if (isDeviceEncryptionEnforced() && !isDeviceEncryptionSupported())
		{
			// Device encryption support comes from the platform encryption status, not from the
			// Knox level.
			unsupportedRestrictions.add("enforce device encryption");
		}

		if (isSdCardEncryptionEnforced() && !isSdCardEncryptionSupported())
		{
			unsupportedRestrictions.add("enforce SD card encryption");
		}

		// For the "allowed" flags a restriction is in force when the flag is false, hence the
		// negation.
		if (!isSdCardAccessAllowed() && !isDenySdCardAccessSupported())
		{
			unsupportedRestrictions.add("deny SD card access");
		}

		if (!isSdCardWriteAllowed() && !isDenySdCardWriteSupported())
		{
			unsupportedRestrictions.add("deny SD card write");
		}

		// Keyguard support is tied to the SDK level rather than Knox, so from Android Q on this
		// restriction is always listed when set.
		if (isKeyguardFeaturesDisabled() && !isDenyKeyguardFeaturesSupported())
		{
			unsupportedRestrictions.add("deny Keyguard features");
		}

		if (!isNonPlayAppsAllowed() && !isDenyNonPlayAppsSupported())
		{
			unsupportedRestrictions.add("deny non-Play-Store apps");
		}

		if (!isScreenCaptureAllowed() && !isDenyScreenCaptureSupported())
		{
			unsupportedRestrictions.add("deny screen capture");
		}

		if (!isClipboardAllowed() && !isDenyClipboardSupported())
		{
			unsupportedRestrictions.add("deny clipboard");
		}

		if (!isGoogleBackupAllowed() && !isDenyGoogleBackupSupported())
		{
			unsupportedRestrictions.add("deny Google backup");
		}

		if (!isVoiceDialerAllowed() && !isDenyVoiceDialerSupported())
		{
			unsupportedRestrictions.add("deny voice dialer");
		}

		if (!isUsbDebuggingAllowed() && !isDenyUsbDebuggingSupported())
		{
			unsupportedRestrictions.add("deny USB debugging");
		}

		if (!isGoogleCrashReportingAllowed() && !isDenyGoogleCrashReportingSupported())
		{
			unsupportedRestrictions.add("deny Google crash reporting");
		}

		if (!isFactoryResetAllowed() && !isDenyFactoryResetSupported())
		{
			unsupportedRestrictions.add("deny factory reset");
		}

		if (!isOtaUpgradeAllowed() && !isDenyOTAUpgradeSupported())
		{
			unsupportedRestrictions.add("deny OTA upgrade");
		}

		if (!isGooglePlayAllowed() && !isDenyGooglePlaySuported())
		{
			unsupportedRestrictions.add("deny Play Store");
		}

		if (!isYouTubeAllowed() && !isDenyYouTubeSupported())
		{
			unsupportedRestrictions.add("deny YouTube");
		}

		if (!isBrowserAllowed() && !isDenyBrowserSupported())
		{
			unsupportedRestrictions.add("deny browser");
		}

		if (!isSettingsAllowed() && !isDenySettingsSupported())
		{
			unsupportedRestrictions.add("deny settings");
		}

		// Camera denial is tested inline against the SDK: from Android Q on it counts as
		// unsupported, which matches the support flag addProperties passes for the camera.
		if (restrictionsConfiguration.isCameraDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			unsupportedRestrictions.add("deny camera");
		}

		// The shortcut and widget lock screen restrictions share one support test, Knox level 6 or
		// higher.
		if (restrictionsConfiguration.isLockScreenShortcutViewDisabled() && !isDenyLockScreenViewSupported())
		{
			unsupportedRestrictions.add("deny lock screen shortcut view");
		}

		if (restrictionsConfiguration.isLockScreenWidgetViewDisabled() && !isDenyLockScreenViewSupported())
		{
			unsupportedRestrictions.add("deny lock screen widget view");
		}

		if (restrictionsConfiguration.isSafeBootDisabled() && !isDenySafeBootSupported())
		{
			unsupportedRestrictions.add("deny safe boot");
		}

		if (restrictionsConfiguration.isDisableDateTimeChange() && !isDenyDateTimeChangeSupported())
		{
			unsupportedRestrictions.add("deny date/time change");
		}

		if (restrictionsConfiguration.isDisableGpsStateChange() && !isDenyGpsChangeSupported())
		{
			unsupportedRestrictions.add("deny GPS state change");
		}

		// The user-management thresholds are written inline here (6, then 9 for creation and
		// removal) and repeated in addProperties, so both places must change together.
		if (!restrictionsConfiguration.isMultipleUsersAllowed() && KnoxApiLevel.API_LEVEL < 6)
		{
			unsupportedRestrictions.add("deny multiple users");
		}

		if (!restrictionsConfiguration.isUserCreationAllowed() && KnoxApiLevel.API_LEVEL < 9)
		{
			unsupportedRestrictions.add("deny user creation");
		}

		if (!restrictionsConfiguration.isUserRemovalAllowed() && KnoxApiLevel.API_LEVEL < 9)
		{
			unsupportedRestrictions.add("deny user removal");
		}

		return unsupportedRestrictions;
	}

	private void createViolationDeviceEncryption(ViolationBuilder violationBuilder)
	{
		// A missing device encryption starts as pending with a notification and the builder is
		// told to escalate it once it stays pending for one day.
		violationBuilder.setStatus("PENDING");
		violationBuilder.setReason(REASON_NO_DEVICE_ENCRYPTION);
		violationBuilder.setResolution(
			ResourceIds.restrictions_device_encryption);
		violationBuilder.setShowNotification(true);
		violationBuilder.setViolatedIfPendingAfter(1L, TimeUnit.DAYS);
	}

	private void createViolationPartialSupport(ViolationBuilder violationBuilder)
	{
		// Only reached when the list is non-empty; for example ["deny clipboard", "deny YouTube"]
		// becomes the reason "Unsupported restrictions: deny clipboard, deny YouTube.".
		String unsupported = StringUtils.join(mUnsupportedRestrictions, ", ");
		violationBuilder.setNotCompatible();
		violationBuilder.setReason(REASON_UNSUPPORTED_RESTRICTIONS, StringUtils.truncate(unsupported, 100));
	}

	private void createViolationSdCardEncryption(ViolationBuilder violationBuilder)
	{
		// Same pending, notification and one-day escalation as device encryption, but with the SD
		// card reason and resolution text.
		violationBuilder.setStatus("PENDING");
		violationBuilder.setReason(REASON_NO_SD_CARD_ENCRYPTION);
		violationBuilder.setResolution(
			ResourceIds.restrictions_sd_card_encryption);
		violationBuilder.setShowNotification(true);
		violationBuilder.setViolatedIfPendingAfter(1L, TimeUnit.DAYS);
	}

	private boolean isDenyBrowserSupported()
	{
		// Each of these tests compares the static Knox API level with a minimum; on level 5, for
		// instance, date/time denial (needs 5) is supported but safe boot denial (needs 6) is not.
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyClipboardSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyDateTimeChangeSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 5;
	}

	private boolean isDenyFactoryResetSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyGoogleBackupSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyGoogleCrashReportingSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 5;
	}

	private boolean isDenyGooglePlaySuported()
	{
		return KnoxApiLevel.API_LEVEL >= 1;
	}

	private boolean isDenyGpsChangeSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 5;
	}

	private boolean isDenyKeyguardFeaturesSupported()
	{
		// Unlike the Knox-based tests this one holds only below a given SDK level: true before
		// Android Q, false from Q on.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
	}

	private boolean isDenyLockScreenViewSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 6;
	}

	private boolean isDenyNonPlayAppsSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyOTAUpgradeSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 5;
	}

	private boolean isDenySafeBootSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 6;
	}

	private boolean isDenyScreenCaptureSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenySdCardAccessSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenySdCardWriteSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 5;
	}

	private boolean isDenySettingsSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyUsbDebuggingSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyUsbHostStorageSupported()
	{
		// The three USB support tests are only consulted in addProperties.
		return KnoxApiLevel.API_LEVEL >= 6;
	}

	private boolean isDenyUsbMediaPlayerSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyUsbTetheringSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyVoiceDialerSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isDenyYouTubeSupported()
	{
		return KnoxApiLevel.API_LEVEL >= 2;
	}

	/**
	 * Checks whether the device encryption is supported
	 * @return true if it is supported, false otherwise.
	 */
	private boolean isDeviceEncryptionSupported()
	{
		// Any status other than ENCRYPTION_STATUS_UNSUPPORTED counts as supported, including a
		// device that is not encrypted yet.
		return MdmApplication.getDevicePolicyManager().getStorageEncryptionStatus() !=
			DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED;
	}

	private boolean isEncryptionEnforced()
	{
		// Either kind of enforced encryption makes addProperties and doEnforce require a
		// sufficient device password.
		return isDeviceEncryptionEnforced() || isSdCardEncryptionEnforced();
	}

	private boolean isSdCardAvailable()
	{
		EnterpriseDeviceManager edm = MdmApplication.getEnterpriseDeviceManager();
		// Without an enterprise device manager no SD card can be detected, so the method reports
		// none rather than querying further.
		if (edm == null) return false;

		long capacity = MdmApplication.getEnterpriseDeviceManager().getDeviceInventory().
			getTotalCapacityExternal();
		// A total external capacity of -1 is read as no SD card being present.
		return capacity != -1L;
	}

	private boolean isSdCardEncryptionSupported()
	{
		// Needs both an enterprise device manager and Knox API level 2 or higher.
		return
			MdmApplication.getEnterpriseDeviceManager() != null &&
				KnoxApiLevel.API_LEVEL >= 2;
	}

	private boolean isSdCardUnencrypted()
	{
		// without enterprise support the SD card counts as unencrypted
		if (!MdmApplication.isEnterpriseReady()) return true;

		// Otherwise asks the Knox security policy and inverts its answer, so true means the
		// external storage is not encrypted.
		return !MdmApplication.getEnterpriseDeviceManager().
			getDeviceSecurityPolicy().
			isExternalStorageEncrypted();
	}

	@Override
	protected void addProperties(Context context, PolicyProperties policyProperties)
	{
		// Missing device admin is shown as an error, but the remaining properties are still
		// listed.
		if (!MdmApplication.hasDeviceAdmin())
		{
			policyProperties.addError(ResourceIds.device_admin_required);
		}

		// check if a password is necessary
		if (isEncryptionEnforced())
		{
			// From Android Q on the password need is only shown as information and the active
			// password is not checked; before Q it is an error when the active password is
			// insufficient and a plain entry otherwise.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			{
				policyProperties.addInfo(ResourceIds.restrictions_password_required);
			}
			else if (!MdmApplication.getDevicePolicyManager().isActivePasswordSufficient())
			{
				policyProperties.addError(ResourceIds.restrictions_password_required);
			}
			else policyProperties.add(ResourceIds.restrictions_password_required);
		}

		if (isDeviceEncryptionEnforced())
		{
			// Unsupported encryption and an unencrypted device are both errors; only an encrypted
			// device gives a plain entry.
			if (!isDeviceEncryptionSupported())
			{
				policyProperties.addError(ResourceIds.restrictions_device_encryption_unsupported);
			}
			else if (!relutionDevicePolicyManager.isStorageEncrypted())
			{
				policyProperties.addError(ResourceIds.restrictions_device_encryption);
			}
			else policyProperties.add(ResourceIds.restrictions_device_encryption);
		}

		if (isSdCardEncryptionEnforced())
		{
			// The SD card entry is an error only when encryption is supported and the card is
			// unencrypted; when unsupported it is listed as a plain entry here, whereas
			// checkCompliance marks that case not compatible.
			if (!isSdCardEncryptionSupported() || !isSdCardUnencrypted()) policyProperties.add(ResourceIds.restrictions_sd_card_encryption);
			else policyProperties.addError(ResourceIds.restrictions_sd_card_encryption);
		}

		if (restrictionsConfiguration.isRestrictedToRoaming())
		{
			policyProperties.addInfo(ResourceIds.restrictions_roaming_only);
		}

		// The Wi-Fi allowance is only worth showing when the policy is limited to roaming.
		if (restrictionsConfiguration.isRestrictedToRoaming() && restrictionsConfiguration.isAllowedOnWifi())
		{
			policyProperties.addInfo(ResourceIds.policy_allowed_on_wifi);
		}

		if (restrictionsConfiguration.isDisableRootDetection())
		{
			// Turning root detection off is shown as an error rather than information.
			policyProperties.addError(ResourceIds.restrictions_root_detection_disabled);
		}

		if (restrictionsConfiguration.isDisableDateTimeChange())
		{
			// From here on each active restriction is added as information together with whether
			// this device supports it, using the same support tests as
			// createUnsupportedRestrictions.
			policyProperties.addInfo(isDenyDateTimeChangeSupported(), ResourceIds.restrictions_deny_date_time_change);
		}

		if (restrictionsConfiguration.isDisableGpsStateChange())
		{
			policyProperties.addInfo(isDenyGpsChangeSupported(), ResourceIds.restrictions_deny_gps_state_change);
		}

		if (!restrictionsConfiguration.isMultipleUsersAllowed())
			policyProperties.addInfo(KnoxApiLevel.API_LEVEL >= 6,
				ResourceIds.restrictions_deny_multiple_users);

		if (!restrictionsConfiguration.isUserCreationAllowed())
			policyProperties.addInfo(KnoxApiLevel.API_LEVEL >= 9,
				ResourceIds.restrictions_deny_user_creation);

		if (!restrictionsConfiguration.isUserRemovalAllowed())
			policyProperties.addInfo(KnoxApiLevel.API_LEVEL >= 9,
				ResourceIds.restrictions_deny_user_removal);

		if (!restrictionsConfiguration.isBrowserAllowed())
			policyProperties.addInfo(isDenyBrowserSupported(), ResourceIds.restrictions_deny_browser);

		if (!restrictionsConfiguration.isClipboardAllowed())
			policyProperties.addInfo(isDenyClipboardSupported(), ResourceIds.restrictions_deny_clipboard);

		if (!restrictionsConfiguration.isFactoryResetAllowed())
			policyProperties.addInfo(isDenyFactoryResetSupported(), ResourceIds.restrictions_deny_factory_reset);

		if (!restrictionsConfiguration.isGoogleBackupAllowed())
			policyProperties.addInfo(isDenyGoogleBackupSupported(), ResourceIds.restrictions_deny_google_backup);

		if (!restrictionsConfiguration.isGoogleCrashReportingAllowed())
			policyProperties.addInfo(isDenyGoogleCrashReportingSupported(), ResourceIds.restrictions_deny_google_crash_reporting);

		if (!restrictionsConfiguration.isGooglePlayAllowed())
			policyProperties.addInfo(isDenyGooglePlaySuported(), ResourceIds.restrictions_deny_google_play);

		if (!restrictionsConfiguration.isNonPlayAppsAllowed())
			policyProperties.addInfo(isDenyNonPlayAppsSupported(), ResourceIds.restrictions_deny_non_play_apps);

		if (!restrictionsConfiguration.isOtaUpgradeAllowed())
			policyProperties.addInfo(isDenyOTAUpgradeSupported(), ResourceIds.restrictions_deny_ota_upgrade);

		if (!restrictionsConfiguration.isScreenCaptureAllowed())
			policyProperties.addInfo(isDenyScreenCaptureSupported(), ResourceIds.restrictions_deny_screen_capture);

		if (!restrictionsConfiguration.isSdCardAccessAllowed())
			policyProperties.addInfo(isDenySdCardAccessSupported(), ResourceIds.restrictions_deny_sd_card_access);

		if (!restrictionsConfiguration.isSdCardWriteAllowed())
			policyProperties.addInfo(isDenySdCardWriteSupported(), ResourceIds.restrictions_deny_sd_card_write);

		if (!restrictionsConfiguration.isSettingsAllowed())
			policyProperties.addInfo(isDenySettingsSupported(), ResourceIds.restrictions_deny_settings);

		if (!restrictionsConfiguration.isUsbDebuggingAllowed())
			policyProperties.addInfo(isDenyUsbDebuggingSupported(), ResourceIds.restrictions_deny_usb_debugging);

		if (!restrictionsConfiguration.isUsbMediaPlayerAllowed())
			policyProperties.addInfo(isDenyUsbMediaPlayerSupported(), ResourceIds.restrictions_deny_usb_media_player);

		if (!restrictionsConfiguration.isUsbTetheringAllowed())
			policyProperties.addInfo(isDenyUsbTetheringSupported(), ResourceIds.restrictions_deny_usb_tethering);

		if (!restrictionsConfiguration.isUsbHostStorageAllowed())
			policyProperties.addInfo(isDenyUsbHostStorageSupported(), ResourceIds.restrictions_deny_usb_host_storage);

		if (!restrictionsConfiguration.isVoiceDialerAllowed())
			policyProperties.addInfo(isDenyVoiceDialerSupported(), ResourceIds.restrictions_deny_voice_dialer);

		if (!restrictionsConfiguration.isYouTubeAllowed())
			policyProperties.addInfo(isDenyYouTubeSupported(), ResourceIds.restrictions_deny_youtube);

		if (restrictionsConfiguration.isCameraDisabled())
			policyProperties.addInfo(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q,
				ResourceIds.restrictions_deny_camera);

		if (restrictionsConfiguration.isKeyguardFeaturesDisabled())
			policyProperties.addInfo(isDenyKeyguardFeaturesSupported(), ResourceIds.restrictions_disable_keyguard_features);

		if (restrictionsConfiguration.isLockScreenWidgetViewDisabled())
			policyProperties.addInfo(isDenyLockScreenViewSupported(), ResourceIds.restrictions_disable_lock_screen_widget_view);

		if (restrictionsConfiguration.isLockScreenShortcutViewDisabled())
			policyProperties.addInfo(isDenyLockScreenViewSupported(), ResourceIds.restrictions_disable_lock_screen_shortcut_view);

		if (restrictionsConfiguration.isSafeBootDisabled())
			policyProperties.addInfo(isDenySafeBootSupported(), ResourceIds.restrictions_disable_safe_boot);
	}

	@Override
	public void checkCompliance(ViolationBuilder violationBuilder)
	{
		// Only the first matching branch is applied, so problems are ranked: unencrypted device,
		// unencrypted SD card, unsupported device encryption, unsupported SD card encryption, then
		// partial support. For example, an unencrypted device that also lacks support for YouTube
		// denial only gets the device encryption violation.
		if (isDeviceEncryptionEnforced() && isDeviceEncryptionSupported() && !relutionDevicePolicyManager.isStorageEncrypted())
		{
			createViolationDeviceEncryption(violationBuilder);
		}
		else if (isSdCardEncryptionEnforced() && isSdCardEncryptionSupported() && isSdCardAvailable() && isSdCardUnencrypted())
		{
			createViolationSdCardEncryption(violationBuilder);
		}
		// device encryption checked, but device not supported
		else if (isDeviceEncryptionEnforced() && !isDeviceEncryptionSupported())
		{
			// Marked not compatible without a reason text, unlike the partial-support case below.
			violationBuilder.setNotCompatible();
		}
		// sd card encryption enforced, but not supported
		else if (isSdCardEncryptionEnforced() && !isSdCardEncryptionSupported())
		{
			violationBuilder.setNotCompatible();
		}
		// some restrictions are not supported on this device
		else if (getCompatibilityLevel() == 1)
		{
			createViolationPartialSupport(violationBuilder);
		}
		else
		{
			// everything is fine
			violationBuilder.resolve(REASON_RESOLVED);
		}
	}

	@Override
	public void doDisable(ConfigurationCallback callback)
	{
		// Disabling and enabling do not act directly; they queue a RestrictionPolicyTask with
		// false or true and pass the callback on to it.
		RestrictionPolicyTask task = new RestrictionPolicyTask(this, false, callback);
		MdmApplication.getInstance().getPolicyQueue().enqueue(task);
	}

	@Override
	public void doEnable(ConfigurationCallback callback)
	{
		RestrictionPolicyTask task = new RestrictionPolicyTask(this, true, callback);
		MdmApplication.getInstance().getPolicyQueue().enqueue(task);
	}

	@Override
	public void doEnforce(ConfigurationCallback callback, Context context)
	{
		// we may not have been Device Admin at this point, do enforce it now
		if (!MdmApplication.hasDeviceAdmin())
		{
			// Returns right after delegating, so none of the restriction steps below run in this
			// call.
			deviceAdminConfigurationService.enforce(callback, context);
			return;
		}

		// start the password activity
		if (isEncryptionEnforced() &&
			!MdmApplication.getDevicePolicyManager().isActivePasswordSufficient())
		{
			try
			{
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				// FLAG_ACTIVITY_NEW_TASK is required because the context may not be an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(intent);
				// The callback is completed only when the password screen could be started; if no
				// activity handles it the error is just logged and the callback is left untouched.
				callback.completed();
			}
			catch (ActivityNotFoundException ex)
			{
				Logger2.error(ex, "Unable to start passcode activity");
			}

			return;
		}

		// Launches the system encryption screen without completing the callback; a missing
		// activity is only logged, and the SD card step below still runs.
		if (isDeviceEncryptionEnforced() && isDeviceEncryptionSupported() && !relutionDevicePolicyManager.isStorageEncrypted())
		{
			try
			{
				Intent intent = new Intent(DevicePolicyManager.ACTION_START_ENCRYPTION);
				intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(intent);
			}
			catch (ActivityNotFoundException ex)
			{
				Logger2.error(ex, "Unable to start encryption activity");
			}
		}

		// SD card encryption is applied through the base class with the callback; unlike
		// checkCompliance this does not require a card to be present.
		if (isSdCardEncryptionEnforced() && isSdCardEncryptionSupported() && isSdCardUnencrypted())
		{
			apply(callback, true);
		}
	}

	@Override
	public int getCompatibilityLevel()
	{
		// Returns 0 when incompatible, 1 when some set restrictions are unsupported and 2 when all
		// are supported; levels 1 and 2 dereference the list built by
		// setRestrictionsConfiguration.
		if (!isCompatible()) return 0;
		else if (mUnsupportedRestrictions.size() > 0) return 1;
		else return 2;
	}

	@Override
	public String getDescription()
	{
		return getString(ResourceIds.restrictions_description);
	}

	@Override
	public int getExplanation()
	{
		return ResourceIds.restrictions_explanation;
	}

	@Override
	public String getName()
	{
		return restrictionsConfiguration.getName();
	}

	@Override
	public int getNameResId()
	{
		return restrictionsConfiguration.getNameResId();
	}

	@Override
	public String getViolationType()
	{
		// Violation type string under which this policy's violations are recorded.
		return "RESTRICTION_INVALID";
	}

	@Override
	public String getUuid()
	{
		return restrictionsConfiguration.getUuid();
	}

	@Override
	public boolean isAllowedOnWifi()
	{
		return restrictionsConfiguration.isAllowedOnWifi();
	}

	public boolean isBrowserAllowed()
	{
		return restrictionsConfiguration.isBrowserAllowed();
	}

	public boolean isCameraDisabled()
	{
		return restrictionsConfiguration.isCameraDisabled();
	}

	public boolean isClipboardAllowed()
	{
		return restrictionsConfiguration.isClipboardAllowed();
	}

	@Override
	protected boolean isDeviceAdminRequired()
	{
		// This policy always needs device admin rights.
		return true;
	}

	public boolean isDeviceEncryptionEnforced()
	{
		return restrictionsConfiguration.isDeviceEncryptionEnforced();
	}

	public boolean isDisableDateTimeChange()
	{
		return restrictionsConfiguration.isDisableDateTimeChange();
	}

	public boolean isDisableGpsStateChange()
	{
		return restrictionsConfiguration.isDisableGpsStateChange();
	}

	public boolean isDisableRootDetection()
	{
		return restrictionsConfiguration.isDisableRootDetection();
	}

	@Override
	public boolean isEnabled()
	{
		return restrictionsConfiguration.getEnabled();
	}

	public boolean isFactoryResetAllowed()
	{
		return restrictionsConfiguration.isFactoryResetAllowed();
	}

	@Override
	protected boolean isForceRequired(String alias)
	{
		// Every alias is forced, whatever value is passed.
		return true;
	}

	public boolean isGoogleBackupAllowed()
	{
		return restrictionsConfiguration.isGoogleBackupAllowed();
	}

	public boolean isGoogleCrashReportingAllowed()
	{
		return restrictionsConfiguration.isGoogleCrashReportingAllowed();
	}

	public boolean isGooglePlayAllowed()
	{
		return restrictionsConfiguration.isGooglePlayAllowed();
	}

	public boolean isKeyguardFeaturesDisabled()
	{
		return restrictionsConfiguration.isKeyguardFeaturesDisabled();
	}

	public boolean isLockScreenShortcutViewDisabled()
	{
		return restrictionsConfiguration.isLockScreenShortcutViewDisabled();
	}

	public boolean isLockScreenWidgetViewDisabled()
	{
		return restrictionsConfiguration.isLockScreenWidgetViewDisabled();
	}

	@Override
	public boolean isMergeable(Entity2 other)
	{
		// Only another RestrictionsConfiguration whose enabled flag matches this service's current
		// configuration can be merged.
		return (other instanceof RestrictionsConfiguration) && (isEnabled() == ((BaseConfigurationDetails) other).getEnabled());
	}

	public boolean isMultipleUsersAllowed()
	{
		return restrictionsConfiguration.isMultipleUsersAllowed();
	}

	public boolean isNonPlayAppsAllowed()
	{
		return restrictionsConfiguration.isNonPlayAppsAllowed();
	}

	public boolean isOtaUpgradeAllowed()
	{
		return restrictionsConfiguration.isOtaUpgradeAllowed();
	}

	@Override
	public boolean isRestrictedToRoaming()
	{
		return restrictionsConfiguration.isRestrictedToRoaming();
	}

	public boolean isSafeBootDisabled()
	{
		return restrictionsConfiguration.isSafeBootDisabled();
	}

	public boolean isScreenCaptureAllowed()
	{
		return restrictionsConfiguration.isScreenCaptureAllowed();
	}

	public boolean isSdCardAccessAllowed()
	{
		return restrictionsConfiguration.isSdCardAccessAllowed();
	}

	public boolean isSdCardEncryptionEnforced()
	{
		return restrictionsConfiguration.isSdCardEncryptionEnforced();
	}

	public boolean isSdCardWriteAllowed()
	{
		return restrictionsConfiguration.isSdCardWriteAllowed();
	}

	public boolean isSettingsAllowed()
	{
		return restrictionsConfiguration.isSettingsAllowed();
	}

	public boolean isUsbDebuggingAllowed()
	{
		return restrictionsConfiguration.isUsbDebuggingAllowed();
	}

	public boolean isUsbHostStorageAllowed()
	{
		return restrictionsConfiguration.isUsbHostStorageAllowed();
	}

	public boolean isUsbMediaPlayerAllowed()
	{
		return restrictionsConfiguration.isUsbMediaPlayerAllowed();
	}

	public boolean isUsbTetheringAllowed()
	{
		return restrictionsConfiguration.isUsbTetheringAllowed();
	}

	public boolean isUserCreationAllowed()
	{
		return restrictionsConfiguration.isUserCreationAllowed();
	}

	public boolean isUserRemovalAllowed()
	{
		return restrictionsConfiguration.isUserRemovalAllowed();
	}

	public boolean isVoiceDialerAllowed()
	{
		return restrictionsConfiguration.isVoiceDialerAllowed();
	}

	public boolean isYouTubeAllowed()
	{
		return restrictionsConfiguration.isYouTubeAllowed();
	}

	public void setRestrictionsConfiguration(RestrictionsConfiguration restrictionsConfiguration)
	{
		// An equal configuration returns early, keeping the current object and its unsupported
		// list; otherwise the new object is stored as given and the list is rebuilt from it.
		if (Objects.equals(restrictionsConfiguration, this.restrictionsConfiguration)) return;

		this.restrictionsConfiguration = restrictionsConfiguration;
		this.mUnsupportedRestrictions = createUnsupportedRestrictions();
	}
}
