/*
 * Holds the restriction switches of a policy payload as boolean fields that Gson fills from JSON
 * under the keys in @SerializedName, each read through its own getter. There are no setters, so
 * values come only from deserialization or from the field defaults. The no-arg constructor passes
 * the restrictions name resource to the base details class. Gson can also create the object
 * through that constructor, so any key missing from the JSON leaves its field false.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Most field names differ from their JSON keys: the m prefix is dropped, and two keys use other
 * wording, so match server payloads by the serialized name, not the field name.
 */
public class RestrictionsConfiguration extends BaseConfigurationDetails {
  @Expose
  @SerializedName(value="allowMultipleUsers")
  private volatile boolean allowMultipleUsers;
  @Expose
  @SerializedName(value="allowUserCreation")
  private volatile boolean allowUserCreation;
  @Expose
  @SerializedName(value="allowUserRemoval")
  private volatile boolean allowUserRemoval;
  @Expose
  @SerializedName(value="disableDateTimeChange")
  private volatile boolean disableDateTimeChange;
  @Expose
  @SerializedName(value="disableGpsStateChange")
  private volatile boolean disableGpsStateChange;
  /**
   * Flags read in two senses: allow… flags permit a feature when true, while disable… and enforce…
   * flags restrict when true. So false means "browser not allowed" here but "camera not disabled"
   * for mDisableCamera.
   */
  @Expose
  @SerializedName(value="allowBrowser")
  private volatile boolean mAllowBrowser;
  @Expose
  @SerializedName(value="allowClipboard")
  private volatile boolean mAllowClipboard;
  @Expose
  @SerializedName(value="allowFactoryReset")
  private volatile boolean mAllowFactoryReset;
  @Expose
  @SerializedName(value="allowGoogleBackup")
  private volatile boolean mAllowGoogleBackup;
  @Expose
  @SerializedName(value="allowGoogleCrashReporting")
  private volatile boolean mAllowGoogleCrashReporting;
  @Expose
  @SerializedName(value="allowGooglePlay")
  private volatile boolean mAllowGooglePlay;
  @Expose
  @SerializedName(value="allowNonPlayApps")
  private volatile boolean mAllowNonPlayApps;
  @Expose
  @SerializedName(value="allowOnWiFi")
  private volatile boolean mAllowOnWiFi;
  @Expose
  @SerializedName(value="allowOtaUpgrade")
  private volatile boolean mAllowOtaUpgrade;
  @Expose
  @SerializedName(value="allowScreenCapture")
  private volatile boolean mAllowScreenCapture;
  @Expose
  @SerializedName(value="allowSdCardAccess")
  private volatile boolean mAllowSdCardAccess;
  @Expose
  @SerializedName(value="allowSdCardWrite")
  private volatile boolean mAllowSdCardWrite;
  @Expose
  @SerializedName(value="allowSettings")
  private volatile boolean mAllowSettings;
  @Expose
  @SerializedName(value="allowUsbDebugging")
  private volatile boolean mAllowUsbDebugging;
  @Expose
  @SerializedName(value="allowUsbHostStorage")
  private volatile boolean mAllowUsbHostStorage;
  /**
   * Bound to the key "setUsbMediaPlayerAvailability" and read through isUsbMediaPlayerAllowed.
   */
  @Expose
  @SerializedName(value="setUsbMediaPlayerAvailability")
  private volatile boolean mAllowUsbMediaPlayer;
  /**
   * Bound to the key "setUsbTethering" and read through isUsbTetheringAllowed.
   */
  @Expose
  @SerializedName(value="setUsbTethering")
  private volatile boolean mAllowUsbTethering;
  @Expose
  @SerializedName(value="allowVoiceDialer")
  private volatile boolean mAllowVoiceDialer;
  @Expose
  @SerializedName(value="allowYoutube")
  private volatile boolean mAllowYoutube;
  @Expose
  @SerializedName(value="disableCamera")
  private volatile boolean mDisableCamera;
  @Expose
  @SerializedName(value="disableKeyguardFeatures")
  private volatile boolean mDisableKeyguardFeatures;
  @Expose
  @SerializedName(value="disableLockScreenShortcutView")
  private volatile boolean mDisableLockScreenShortcutView;
  @Expose
  @SerializedName(value="disableLockScreenWidgetView")
  private volatile boolean mDisableLockScreenWidgetView;
  /**
   * RootDetectionConfigurationService.isActive checks a same-named isDisableRootDetection getter
   * on the restrictions service, not on this object.
   */
  @Expose
  @SerializedName(value="disableRootDetection")
  private volatile boolean mDisableRootDetection;
  @Expose
  @SerializedName(value="disableSafeBoot")
  private volatile boolean mDisableSafeBoot;
  @Expose
  @SerializedName(value="enforceDeviceEncryption")
  private volatile boolean mEnforceDeviceEncryption;
  @Expose
  @SerializedName(value="enforceSdCardEncryption")
  private volatile boolean mEnforceSdCardEncryption;
  @Expose
  @SerializedName(value="restrictToRoaming")
  private volatile boolean mRestrictToRoaming;

  /**
   * Only the name resource goes to the base class, while the root detection details also pass a
   * fixed UUID.
   */
  public RestrictionsConfiguration() {
    super(ResourceIds.restrictionsName);
  }

  /**
   * Reads the field for the key "allowOnWiFi"; the getter name differs in case and word order.
   */
  public boolean isAllowedOnWifi() {
    return mAllowOnWiFi;
  }

  public boolean isBrowserAllowed() {
    return mAllowBrowser;
  }

  public boolean isCameraDisabled() {
    return mDisableCamera;
  }

  public boolean isClipboardAllowed() {
    return mAllowClipboard;
  }

  public boolean isDeviceEncryptionEnforced() {
    return mEnforceDeviceEncryption;
  }

  /**
   * These getters keep the disable… wording, so true means the disable option is set.
   */
  public boolean isDisableDateTimeChange() {
    return disableDateTimeChange;
  }

  public boolean isDisableGpsStateChange() {
    return disableGpsStateChange;
  }

  public boolean isDisableRootDetection() {
    return mDisableRootDetection;
  }

  public boolean isFactoryResetAllowed() {
    return mAllowFactoryReset;
  }

  public boolean isGoogleBackupAllowed() {
    return mAllowGoogleBackup;
  }

  public boolean isGoogleCrashReportingAllowed() {
    return mAllowGoogleCrashReporting;
  }

  public boolean isGooglePlayAllowed() {
    return mAllowGooglePlay;
  }

  public boolean isKeyguardFeaturesDisabled() {
    return mDisableKeyguardFeatures;
  }

  public boolean isLockScreenShortcutViewDisabled() {
    return mDisableLockScreenShortcutView;
  }

  public boolean isLockScreenWidgetViewDisabled() {
    return mDisableLockScreenWidgetView;
  }

  /**
   * The three user-related flags have no m prefix but work like the other allow flags.
   */
  public boolean isMultipleUsersAllowed() {
    return allowMultipleUsers;
  }

  public boolean isNonPlayAppsAllowed() {
    return mAllowNonPlayApps;
  }

  public boolean isOtaUpgradeAllowed() {
    return mAllowOtaUpgrade;
  }

  public boolean isRestrictedToRoaming() {
    return mRestrictToRoaming;
  }

  public boolean isSafeBootDisabled() {
    return mDisableSafeBoot;
  }

  public boolean isScreenCaptureAllowed() {
    return mAllowScreenCapture;
  }

  public boolean isSdCardAccessAllowed() {
    return mAllowSdCardAccess;
  }

  public boolean isSdCardEncryptionEnforced() {
    return mEnforceSdCardEncryption;
  }

  public boolean isSdCardWriteAllowed() {
    return mAllowSdCardWrite;
  }

  public boolean isSettingsAllowed() {
    return mAllowSettings;
  }

  public boolean isUsbDebuggingAllowed() {
    return mAllowUsbDebugging;
  }

  public boolean isUsbHostStorageAllowed() {
    return mAllowUsbHostStorage;
  }

  public boolean isUsbMediaPlayerAllowed() {
    return mAllowUsbMediaPlayer;
  }

  public boolean isUsbTetheringAllowed() {
    return mAllowUsbTethering;
  }

  public boolean isUserCreationAllowed() {
    return allowUserCreation;
  }

  public boolean isUserRemovalAllowed() {
    return allowUserRemoval;
  }

  public boolean isVoiceDialerAllowed() {
    return mAllowVoiceDialer;
  }

  /**
   * Reads the key "allowYoutube"; only the getter spells it YouTube.
   */
  public boolean isYouTubeAllowed() {
    return mAllowYoutube;
  }
}
