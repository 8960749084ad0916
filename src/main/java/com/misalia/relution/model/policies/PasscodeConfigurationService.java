/*
 * Applies a screen-lock passcode policy through the Android device-admin password APIs and, where
 * available, Knox biometric settings; it also lists the policy's status and records compliance as
 * a violation. All policy values come from a PasscodeConfiguration held in a mutable field that
 * setPasscodeConfiguration replaces, and every other method reads that field when it runs.
 * doEnable writes quality, lengths, idle time, wipe threshold and complex-quality counts below
 * Android 10, then restricts biometrics, while doDisable sets them back to zero or unspecified and
 * deletes the stored violation. checkCompliance turns the current lock state into a pending or
 * resolved violation, and doEnforce opens the system set-password screen or, without device admin,
 * hands off to the device-admin service.
 */
package com.misalia.relution.model.policies;

import app.auth.DeviceLockUtils;
import app.auth.SecurityStorage;
import app.dao.ViolationDao;
import app.database.AppDatabase;
import app.action3.Entity2;
import app.mdm.policy.KnoxApiLevel;
import app.mdm.policy.PasswordQualities;
import res.Plurals;
import app.res.ResourceIds;

import app.time.Duration2;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;

import logging.Logger2;

import util.IntentUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Incompatible from Android 10 on, as getNotCompatibleResource decides, and it always reports that
 * it needs device admin and that every property is force-required.
 */
public class PasscodeConfigurationService extends AbstractPolicyService {

  /**
   * Formatted with the configured quality name, and used both when no secure lock exists and when
   * the active lock is too weak.
   */
  private static final String REASON_QUALITY_INSUFFICIENT = "Screen lock does not satisfy required quality \"%s\".";
  private static final String REASON_RESOLVED = "Screen lock quality \"%s\" is enforced.";
  /**
   * The arguments are the quality, Build.VERSION.RELEASE and SDK_INT, in that order, filled in by
   * createViolationNotCompatible.
   */
  private static final String REASON_UNSUPPORTED_QUALITY = "Passcode strength \"%s\" is unsupported on Android %s (API v%d).";

  /**
   * Taken from the database in the constructor, and used by resetViolation to find and delete this
   * policy's stored violation.
   */
  private final ViolationDao violationDao;

  /**
   * Starts as an empty configuration until setPasscodeConfiguration swaps it in, so each method
   * works on whichever configuration was set last.
   */
  private PasscodeConfiguration passcodeConfiguration = new PasscodeConfiguration();
  /**
   * Used only by doEnforce, when no device admin is active.
   */
  final DeviceAdminConfigurationService deviceAdminConfigurationService;

  public PasscodeConfigurationService(final SecurityStorage session,
      final AppDatabase database,
      final DeviceAdminConfigurationService deviceAdminConfigurationService) {
    super(session, database);
    this.deviceAdminConfigurationService = deviceAdminConfigurationService;
    this.violationDao = database.violationDao();
  }

  /**
   * Marks the check pending with a notification, and passes a ten-minute limit to
   * setViolatedIfPendingAfter.
   */
  private void createViolationPasscodeInsufficient(final ViolationBuilder builder) {
    builder.setStatus("PENDING");
    builder.setReason(REASON_QUALITY_INSUFFICIENT, passcodeConfiguration.getQuality());
    builder.setResolution(ResourceIds.passcode_screen_lock);
    builder.setShowNotification(true);
    builder.setViolatedIfPendingAfter(10, TimeUnit.MINUTES);
  }

  /**
   * Used when the device has no secure lock at all. It fills the builder with the same reason,
   * resolution and ten-minute limit as the insufficient case.
   */
  private void createViolationPasscodeMissing(final ViolationBuilder builder) {
    builder.setStatus("PENDING");
    builder.setReason(REASON_QUALITY_INSUFFICIENT, passcodeConfiguration.getQuality());
    builder.setResolution(ResourceIds.passcode_screen_lock);
    builder.setShowNotification(true);
    builder.setViolatedIfPendingAfter(10, TimeUnit.MINUTES);
  }

  /**
   * Returns at once without device admin, because the DevicePolicyManager setters need an active
   * admin component. A SecurityException is only logged, so doDisable still reports success.
   */
  private void disablePasswordRestriction() {
    if (!MdmApplication.hasDeviceAdmin())
    {
      return;
    }

    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        final DevicePolicyManager devicePolicyManager = MdmApplication.getDevicePolicyManager();
        final ComponentName deviceAdmin = MdmApplication.getInstance().getAdminComponent();
        devicePolicyManager.setPasswordMinimumLength(deviceAdmin, 0);
        devicePolicyManager.setPasswordQuality(deviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
        resetComplexQualityAttributes(deviceAdmin, devicePolicyManager);
        devicePolicyManager.setMaximumTimeToLock(deviceAdmin, 0);
        devicePolicyManager.setMaximumFailedPasswordsForWipe(deviceAdmin, 0);
      }
      // Runs on every Android version. resetBiometricRestrictions does its own Knox readiness and
      // level checks.
      resetBiometricRestrictions();
    } catch (final SecurityException se) {
      Logger2.warn(se);
    }
  }

  /**
   * Maps the quality name to a display string resource. Objects.toString turns a null quality into
   * an empty string, so null lands on the unspecified resource, as any unknown name does.
   */
  private int getQualityResource() {
    switch (Objects.toString(passcodeConfiguration.getQuality(), "")) {
      case "COMPLEX":
        return ResourceIds.passcode_quality_complex;
      case "ALPHABETIC":
        return ResourceIds.passcode_quality_alphabetic;
      case "ALPHANUMERIC":
        return ResourceIds.passcode_quality_alphanumeric;
      case "NUMERIC":
        return ResourceIds.passcode_quality_numeric;
      case "NUMERIC_COMPLEX":
        return ResourceIds.passcode_quality_numeric_complex;
      case "BIOMETRIC_WEAK":
        return ResourceIds.passcode_quality_biometric_weak;
      case "SOMETHING":
        return ResourceIds.passcode_quality_something;
      default:
        return ResourceIds.passcode_quality_unspecified;
    }
  }

  /**
   * Compares the held configuration with another, first by PasswordQualities strength and then by
   * minimum counts. For example, two NUMERIC configurations with minimum lengths 6 and 4 give true
   * for the first against the second, but false for 4 against 6 unless some other minimum is
   * higher.
   */
  private boolean isStricterThan(final PasscodeConfiguration configuration) {
    final int strength1 = PasswordQualities.toPasswordQuality(passcodeConfiguration.getQuality());
    final int strength2 = PasswordQualities.toPasswordQuality(configuration.getQuality());

    // A null quality of its own is never stricter, even when the other quality is null too. A set
    // quality always beats a null one.
    if (passcodeConfiguration.getQuality() == null) {
      return false;
    } else if (configuration.getQuality() == null) {
      return true;
    } else if (strength1 > strength2) {
      return true;
    } else if (strength1 < strength2) {
      return false;
    } else {
      // With equal strength, any single higher minimum makes it stricter, even if others are
      // lower. So lengths 6 and 4 against letters 0 and 2 make each configuration stricter than
      // the other.
      return passcodeConfiguration.getMinLength() > configuration.getMinLength()
          || passcodeConfiguration.getMinLetters() > configuration.getMinLetters()
          || passcodeConfiguration.getMinLowerCase() > configuration.getMinLowerCase()
          || passcodeConfiguration.getMinNonLetter() > configuration.getMinNonLetter()
          || passcodeConfiguration.getMinNumeric() > configuration.getMinNumeric()
          || passcodeConfiguration.getMinSymbols() > configuration.getMinSymbols()
          || passcodeConfiguration.getMinUpperCase() > configuration.getMinUpperCase();
    }
  }

  // Re-enables every biometric type (fingerprint 1, iris 2, face 4) the Knox API level supports
  private void resetBiometricRestrictions() {
    if (!MdmApplication.isEnterpriseReady() || KnoxApiLevel.API_LEVEL < 12) {
      return;
    }

    try {
      PasswordPolicy passwordPolicy = MdmApplication.getEnterpriseDeviceManager().getPasswordPolicy();
      // The mask covers only the types this Knox level supports: level 12 gives 1, levels 13 to 22
      // give 3, and 23 or higher give 7.
      int options = KnoxApiLevel.API_LEVEL >= 13 ? 3 : 1;
      if (KnoxApiLevel.API_LEVEL >= 23) {
        options |= 4;
      }
      // Enables every type in the mask in one call, which undoes what setBiometricRestrictions
      // disabled. A SecurityException is logged and not rethrown.
      passwordPolicy.setBiometricAuthenticationEnabled(options, true);
    } catch (SecurityException se) {
      Logger2.warn(se);
    }
  }

  /**
   * Zeroes the per-character minimums, the history length and the expiration timeout. Only
   * disablePasswordRestriction calls it, and only below Android 10.
   */
  private void resetComplexQualityAttributes(final ComponentName deviceAdmin, final DevicePolicyManager devicePolicyManager) {
    devicePolicyManager.setPasswordMinimumLetters(deviceAdmin, 0);
    devicePolicyManager.setPasswordMinimumLowerCase(deviceAdmin, 0);
    devicePolicyManager.setPasswordMinimumUpperCase(deviceAdmin, 0);
    devicePolicyManager.setPasswordMinimumNonLetter(deviceAdmin, 0);
    devicePolicyManager.setPasswordMinimumNumeric(deviceAdmin, 0);
    devicePolicyManager.setPasswordMinimumSymbols(deviceAdmin, 0);
    devicePolicyManager.setPasswordHistoryLength(deviceAdmin, 0);
    devicePolicyManager.setPasswordExpirationTimeout(deviceAdmin, 0);
  }

  /**
   * Looks up this policy's stored violation through the DAO helper and deletes it. When none
   * exists, nothing happens.
   */
  private void resetViolation() {
    final Violation violation = ViolationDao.Helpers.findAndAttach(violationDao, this);
    if (violation != null) {
      violationDao.delete(violation);
    }
  }

  // Disables the biometric types the configuration does not allow; iris and face need newer Knox API levels
  private void setBiometricRestrictions() {
    if (!MdmApplication.isEnterpriseReady() || KnoxApiLevel.API_LEVEL < 12) {
      return;
    }

    try {
      PasswordPolicy passwordPolicy = MdmApplication.getEnterpriseDeviceManager().getPasswordPolicy();
      // A bit is set for each type the configuration forbids. Iris and face bits are added only at
      // Knox levels that support them, so on level 12 only fingerprint can be turned off.
      int options = 0;
      if (!passcodeConfiguration.isAllowBiometricAuthenticationFingerprint()) {
        options |= 1;
      }
      if (!passcodeConfiguration.isAllowBiometricAuthenticationIris() && KnoxApiLevel.API_LEVEL >= 13) {
        options |= 2;
      }
      if (!passcodeConfiguration.isAllowBiometricAuthenticationFace() && KnoxApiLevel.API_LEVEL >= 23) {
        options |= 4;
      }
      // An empty mask means every supported type is allowed, so no call is made. This method never
      // enables a type, so types disabled earlier stay disabled.
      if (options != 0) {
        passwordPolicy.setBiometricAuthenticationEnabled(options, false);
      }
    } catch (SecurityException se) {
      Logger2.warn(se);
    }
  }

  /**
   * The six character minimums are written only for COMPLEX quality; for any other quality they
   * keep their last written values. History length and expiration are written for every quality.
   */
  private void setComplexQualityAttributes(final ComponentName deviceAdmin, final DevicePolicyManager devicePolicyManager) {
    if (Objects.equals(passcodeConfiguration.getQuality(), "COMPLEX")) {
      devicePolicyManager.setPasswordMinimumLetters(deviceAdmin, passcodeConfiguration.getMinLetters());
      devicePolicyManager.setPasswordMinimumLowerCase(deviceAdmin, passcodeConfiguration.getMinLowerCase());
      devicePolicyManager.setPasswordMinimumNonLetter(deviceAdmin, passcodeConfiguration.getMinNonLetter());
      devicePolicyManager.setPasswordMinimumNumeric(deviceAdmin, passcodeConfiguration.getMinNumeric());
      devicePolicyManager.setPasswordMinimumSymbols(deviceAdmin, passcodeConfiguration.getMinSymbols());
      devicePolicyManager.setPasswordMinimumUpperCase(deviceAdmin, passcodeConfiguration.getMinUpperCase());
    }

    // maxAge is in days, so 30 becomes 2,592,000,000 ms, and a maxAge of 0 gives a timeout of 0.
    final long expirationTimeout = TimeUnit.DAYS.toMillis(passcodeConfiguration.getMaxAge());
    devicePolicyManager.setPasswordHistoryLength(deviceAdmin, passcodeConfiguration.getPasscodeHistory());
    devicePolicyManager.setPasswordExpirationTimeout(deviceAdmin, expirationTimeout);
  }

  /**
   * Returns true only if the set-new-password activity resolves and starts. FLAG_ACTIVITY_NEW_TASK
   * lets a non-activity context start it, and ActivityNotFoundException is logged and gives false.
   */
  private boolean startPasscodeActivity(final Context context) {
    try {
      final Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (IntentUtils.isResolvable(context, intent))
      {
        context.startActivity(intent);
        return true;
      }
    } catch (final ActivityNotFoundException e) {
      Logger2.error(e, "Unable to start passcode activity");
    }
    return false;
  }

  /**
   * From Android 10 on, the list holds only the unsupported-version error. Otherwise the
   * screen-lock and quality entries show success, error or unsupported, depending on admin and
   * lock state. After them, each nonzero setting is added as info.
   */
  @Override
  protected void addProperties(final Context context, final PolicyProperties properties) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      properties.addError(ResourceIds.policy_unsupported_since_android, "10");
      return;
    }

    // Read once, so every info entry below uses the same admin state as its enabled flag.
    final boolean hadDeviceAdmin = MdmApplication.hasDeviceAdmin();

    if (!MdmApplication.hasDeviceAdmin())
    {
      properties.addError(ResourceIds.device_admin_not_active);
      properties.addInfo(ResourceIds.passcode_screen_lock);
    }
    else if (!DeviceLockUtils.isDeviceSecure(context)) {
      properties.addError(ResourceIds.passcode_screen_lock);
    } else {
      properties.add(ResourceIds.passcode_screen_lock);
    }

    // The quality entry is unsupported without admin, an error when the active password fails the
    // current requirements, and success otherwise.
    final int qualityResource = getQualityResource();
    if (!MdmApplication.hasDeviceAdmin()) {
      properties.addUnsupported(qualityResource);
    } else if (!MdmApplication.getDevicePolicyManager().isActivePasswordSufficient()) {
      properties.addError(qualityResource);
    } else {
      properties.add(qualityResource);
    }

    if (!Objects.equals(passcodeConfiguration.getQuality(), "BIOMETRIC_WEAK") && passcodeConfiguration.getMinLength() > 0) {
      properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_min_length, passcodeConfiguration.getMinLength());
    }
    // Character minimums are listed only for COMPLEX, which is the only quality for which
    // setComplexQualityAttributes writes them.
    if (Objects.equals(passcodeConfiguration.getQuality(), "COMPLEX")) {
      if (passcodeConfiguration.getMinLetters() > 0) {
        properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_min_letters, passcodeConfiguration.getMinLetters());

      }
      if (passcodeConfiguration.getMinLowerCase() > 0) {
        properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_min_lower_case, passcodeConfiguration.getMinLowerCase());
      }
      if (passcodeConfiguration.getMinUpperCase() > 0) {
        properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_min_upper_case, passcodeConfiguration.getMinUpperCase());
      }
      if (passcodeConfiguration.getMinNumeric() > 0) {
        properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_min_numeric, passcodeConfiguration.getMinNumeric());
      }
      if (passcodeConfiguration.getMinSymbols() > 0) {
        properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_min_symbols, passcodeConfiguration.getMinSymbols());
      }
    }
    if (passcodeConfiguration.getMaxAge() > 0)
    {
      properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_max_age, passcodeConfiguration.getMaxAge());
    }

    if (passcodeConfiguration.getIdleTime() > 0)
    {
      // idleTime is in seconds here and in doEnable, which converts it to milliseconds. Duration2
      // formats it for display using the context.
      properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_idle_time, Duration2.fromSeconds(passcodeConfiguration.getIdleTime()).format(context));
    }

    if (passcodeConfiguration.getPasscodeHistory() > 0)
    {
      // The history count is passed twice: once as the plural quantity and once as the format
      // argument.
      properties.addQuantityInfo(hadDeviceAdmin, Plurals.passcode_history, passcodeConfiguration.getPasscodeHistory(), passcodeConfiguration.getPasscodeHistory());
    }

    if (passcodeConfiguration.getMaxFailedPasswordsForWipe() > 0)
    {
      properties.addInfo(hadDeviceAdmin, ResourceIds.passcode_max_failed_passwords_for_wipe, passcodeConfiguration.getMaxFailedPasswordsForWipe());
    }
  }

  /**
   * The order of the checks matters: a missing secure lock is reported first, and
   * isActivePasswordSufficient is asked only once a secure lock exists. Otherwise the builder is
   * resolved with the configured quality.
   */
  @Override
  public void checkCompliance(final ViolationBuilder builder) {
    if (!DeviceLockUtils.isDeviceSecure(MdmApplication.getInstance())) {
      createViolationPasscodeMissing(builder);
    } else if (!MdmApplication.getDevicePolicyManager().isActivePasswordSufficient()) {
      createViolationPasscodeInsufficient(builder);
    } else {
      builder.resolve(REASON_RESOLVED, passcodeConfiguration.getQuality());
    }
  }

  /**
   * Keeps the base builder setup, then replaces its reason with the quality, the Android release
   * and the API level.
   */
  @Override
  protected void createViolationNotCompatible(final ViolationBuilder builder) {
    super.createViolationNotCompatible(builder);
    builder.setReason(REASON_UNSUPPORTED_QUALITY,
        passcodeConfiguration.getQuality(),
        Build.VERSION.RELEASE,
        Build.VERSION.SDK_INT);
  }

  /**
   * Removes the restrictions and the stored violation, then reports success even if the
   * restriction reset logged a SecurityException.
   */
  @Override
  public void doDisable(final ConfigurationCallback configurationCallback) {
    disablePasswordRestriction();
    resetViolation();
    configurationCallback.success();
  }

  /**
   * Below Android 10, the complex attributes are written before setPasswordQuality, followed by
   * length, idle lock time and wipe threshold. From Android 10 on, only the biometric restrictions
   * are applied. A SecurityException from any setter skips the rest and goes to failure instead of
   * success.
   */
  @Override
  public void doEnable(final ConfigurationCallback configurationCallback) {
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        final DevicePolicyManager devicePolicyManager = MdmApplication.getDevicePolicyManager();
        final ComponentName deviceAdmin = MdmApplication.getInstance().getAdminComponent();
        final String quality = passcodeConfiguration.getQuality();
        setComplexQualityAttributes(deviceAdmin, devicePolicyManager);
        devicePolicyManager.setPasswordQuality(deviceAdmin, PasswordQualities.toPasswordQuality(quality));
        devicePolicyManager.setPasswordMinimumLength(deviceAdmin, passcodeConfiguration.getMinLength());
        // Seconds become milliseconds here, so 300 becomes 300000, and 0 is passed as 0.
        devicePolicyManager.setMaximumTimeToLock(deviceAdmin, TimeUnit.SECONDS.toMillis(passcodeConfiguration.getIdleTime()));
        // The wipe threshold is written only for values from 4 to 16. Any other value, 0 included,
        // leaves the previously set threshold in place.
        if (passcodeConfiguration.getMaxFailedPasswordsForWipe() >= 4 && passcodeConfiguration.getMaxFailedPasswordsForWipe() <= 16) {
          devicePolicyManager.setMaximumFailedPasswordsForWipe(deviceAdmin, passcodeConfiguration.getMaxFailedPasswordsForWipe());
        }
      }
      setBiometricRestrictions();
      configurationCallback.success();
    } catch (final SecurityException securityException) {
      configurationCallback.failure(securityException);
    }
  }

  /**
   * Without device admin, the callback goes to the device-admin service, and this method returns
   * without calling completed. With admin, it tries the set-password screen, shows a dismiss-only
   * dialog if that fails, and calls completed in both cases.
   */
  @Override
  public void doEnforce(final ConfigurationCallback configurationCallback, final Context context) {
    if (!MdmApplication.hasDeviceAdmin()) {
      deviceAdminConfigurationService.enforce(configurationCallback, context);
      return;
    }
    Logger2.debug("Asked to resolve passcode violation, starting password prompt.");
    if (!startPasscodeActivity(context))
    {
      new AlertDialog.Builder(context)
          .setTitle(ResourceIds.passcode_prompt_failed)
          .setMessage(ResourceIds.passcode_prompt_failed_hint)
          .setPositiveButton(ResourceIds.dialog_dismiss, null)
          .create().show();
    }

    configurationCallback.completed();
  }

  @Override
  public String getDescription() {
    return getString(ResourceIds.passcode_description);
  }

  @Override
  public int getExplanation() {
    return ResourceIds.passcode_explanation;
  }

  @Override
  public String getName() {
    return passcodeConfiguration.getName();
  }

  @Override
  public int getNameResId() {
    return passcodeConfiguration.getNameResId();
  }

  /**
   * Non-zero from Android 10 on. isCompatible treats 0 as compatible.
   */
  @Override
  public int getNotCompatibleResource() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return ResourceIds.passcode_not_compatible;
    }

    return 0;
  }

  @Override
  public String getUuid() {
    return passcodeConfiguration.getUuid();
  }

  @Override
  public String getViolationType() {
    return "PASSCODE_INVALID";
  }

  @Override
  public boolean isCompatible() {
    return getNotCompatibleResource() == 0;
  }

  @Override
  protected boolean isDeviceAdminRequired() {
    return true;
  }

  @Override
  public boolean isEnabled() {
    return passcodeConfiguration.getEnabled();
  }

  /**
   * Every property counts as force-required, whatever its name.
   */
  @Override
  protected boolean isForceRequired(final String property) {
    return true;
  }

  /**
   * Null is never mergeable, and the held configuration object itself always is. Another
   * PasscodeConfiguration is mergeable only when the enabled flags match and the held one is
   * stricter by isStricterThan.
   */
  @Override
  public boolean isMergeable(final Entity2 otherEntity) {
    if (otherEntity == null)
    {
      return false;
    }
    else
    {
      // This is an identity check, not equals. An equal but distinct configuration goes through
      // the strictness test, which gives false for identical values.
      if (otherEntity == passcodeConfiguration)
      {
        return true;
      }
      if (otherEntity instanceof PasscodeConfiguration) {
        final PasscodeConfiguration otherPasscodeConfiguration = (PasscodeConfiguration)otherEntity;
        return (isEnabled() == otherPasscodeConfiguration.getEnabled()) && isStricterThan(otherPasscodeConfiguration);
      }
    }
    return false;
  }

  /**
   * Replaces the configuration that every other method reads. Nothing else is reset, so a stored
   * violation stays until doDisable deletes it.
   */
  public void setPasscodeConfiguration(final PasscodeConfiguration configuration) {
    passcodeConfiguration = configuration;
  }
}
