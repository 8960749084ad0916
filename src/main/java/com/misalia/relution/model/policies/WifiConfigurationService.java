/*
 * Reports whether a Wi-Fi policy is in force and applies or removes it. Enable and disable queue
 * an ApplyWifiPolicyTask on the app's policy queue, with this service as the result listener. The
 * task's outcome arrives in onSuccess or onFailure, which store or clear mError and then re-run
 * the compliance check. The shared mError then steers the violation built in checkCompliance, the
 * entries in addProperties, canResolveViolation and getNoticeResource. How the network's presence
 * is checked depends on the Knox API level and the Android version.
 */
package com.misalia.relution.model.policies;

import app.auth.DeviceLockUtils;
import app.auth.SecurityStorage;
import app.database.AppDatabase;
import logging.Logger2;
import app.mdm.policy.KnoxApiLevel;
import app.packages.ThrowableUtils;
import app.policy.NetworkManager;
import app.res.ResourceIds;
import util.StringUtils;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.text.TextUtils;

import com.misalia.io.InvalidHashCodeException;
import com.misalia.io.OutOfSpaceException;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.misalia.relution.model.tasks.ApplyWifiPolicyTask;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.EnterpriseDeviceManager;

import java.security.cert.CertificateException;
import java.util.Objects;

public class WifiConfigurationService extends AbstractWifiConfigurationService implements
    BackgroundTask.TaskListener<Void> {

  private static final String REASON_APP_DISALLOWED = "The user has disable Wi-Fi suggestions for the app.";
  private static final String REASON_CERTIFICATE_DOWNLOAD_FAILED = "Failed to download certificate (%s).";
  private static final String REASON_CERTIFICATE_INVALID = "Certificate for Wi-Fi is invalid, must be X.509 (%s).";
  private static final String REASON_EAP_UNSUPPORTED = "Wi-Fi with EAP encryption requires Android 4.3 or newer.";
  private static final String REASON_INVALID = "Wi-Fi configuration is invalid: %s.";
  private static final String REASON_NO_PASSWORD = "Wi-Fi configuration with certificate requires a passcode.";
  private static final String REASON_RESOLVED = "Wireless network \"%s\" has been configured.";
  private static final String REASON_WI_FI_DISABLED = "The wireless network adapter is disabled.";
  private static final String REASON_WI_FI_MISSING = "Wi-Fi configuration \"%s\" is missing.";

  /**
   * Last failure reported by the apply task, or null before any run or after a success; it must be
   * updated before checkCompliance runs, which is why both listener callbacks set it first.
   */
  private Throwable mError;

  @Override
  public void onSuccess(BackgroundTask task, Void result) {
    // Clearing the error before the re-check keeps an earlier failure from still deciding the
    // violation.
    mError = null;
    checkCompliance();
  }

  public WifiConfigurationService(SecurityStorage securityStorage, AppDatabase database) {
    super(securityStorage, database);
  }

  /**
   * Certificate problems become a NOTICE with no notification; args fill the %s in the reason,
   * either the SSID or an exception message.
   */
  private void createViolationCertificate(ViolationBuilder builder, Object... args) {
    builder.setReason(REASON_CERTIFICATE_INVALID, args);
    builder.setStatus("NOTICE");
    builder.setShowNotification(false);
  }

  /**
   * Unlike a bad certificate, a failed download stays PENDING, notifies the user and offers the
   * Wi-Fi resolution.
   */
  private void createViolationCertificateDownload(ViolationBuilder builder, Object... args) {
    builder.setReason(REASON_CERTIFICATE_DOWNLOAD_FAILED, args);
    builder.setResolution(ResourceIds.resolutionWifi);
    builder.setStatus("PENDING");
    builder.setShowNotification(true);
  }

  /**
   * The reason is filled with the configured SSID, e.g. SSID Office gives: Wi-Fi configuration
   * "Office" is missing.
   */
  private void createViolationMissing(ViolationBuilder builder) {
    builder.setReason(REASON_WI_FI_MISSING, getWifiConfiguration().getSsid());
    builder.setResolution(ResourceIds.resolutionWifi);
    builder.setStatus("PENDING");
    builder.setShowNotification(true);
  }

  private void createViolationPasscode(ViolationBuilder builder) {
    builder.setReason(REASON_NO_PASSWORD);
    builder.setStatus("PENDING");
    builder.setShowNotification(false);
  }

  private void createViolationSanity(ViolationBuilder builder, Throwable e) {
    builder.setReason(REASON_INVALID, e.getMessage());
    builder.setStatus("NOTICE");
    builder.setShowNotification(false);
  }

  /**
   * Checks the network for this SSID in a different way on each platform. Knox 11 or higher looks
   * for a profile by SSID only and ignores the passphrase, except for WPA3 and EAP_WPA3, which are
   * applied through the platform. Android 11 (R) and newer must match both SSID and passphrase
   * among this app's suggestions. Android 10 (Q) cannot read suggestions back, so it always
   * reports false.
   */
  private boolean isValidNetwork(String ssid, String passphrase) {
    final String encryptionType = getWifiConfiguration().getEncryptionType();
    // Knox 11 or higher takes precedence over the Android version checks, but WPA3 and EAP_WPA3
    // fall through to the R, Q and older branches below.
    if (KnoxApiLevel.API_LEVEL >= 11 && !"WPA3".equals(encryptionType) && !"EAP_WPA3".equals(encryptionType)) {
      final EnterpriseDeviceManager manager = MdmApplication.getEnterpriseDeviceManager();
      // A null manager or a null Wi-Fi policy counts as network not present, so no exception is
      // thrown.
      return manager != null && manager.getWifiPolicy() != null
          && manager.getWifiPolicy().getWifiProfile(ssid) != null;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      final WifiManager wifiManager = (WifiManager) MdmApplication
          .getInstance()
          .getApplicationContext()
          .getSystemService(Context.WIFI_SERVICE);
      // Both SSID and passphrase must match exactly, so a changed password in the policy makes the
      // network count as missing and doEnable queues a new apply.
      return wifiManager
            .getNetworkSuggestions()
            .stream()
            .anyMatch(config -> Objects.equals(config.getSsid(), ssid)
                && Objects.equals(config.getPassphrase(), passphrase));
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return false;
    }
    // Below Android 10 the result comes from the overload that takes the network NetworkManager
    // has configured for this SSID.
    return isValidNetwork(NetworkManager.getInstance().getConfiguredNetwork(ssid));
  }


  @Override
  protected void addProperties(Context context, PolicyProperties properties) {
    // Errors are checked in a fixed order: app-disallowed first, then hash or out-of-space
    // certificate errors, and only without either of those the live network check.
    if (ThrowableUtils.isOfType(mError, ApplyWifiPolicyTask.WifiManagerStatusException.class) &&
        ((ApplyWifiPolicyTask.WifiManagerStatusException) mError).errorCode == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED) {
      properties.addError(ResourceIds.appDisallowed);
    } else if (ThrowableUtils.isOfType(mError, InvalidHashCodeException.class) ||
        ThrowableUtils.isOfType(mError, OutOfSpaceException.class)) {
      properties.addError(ResourceIds.certificateInvalid, (Object) mError.getMessage());
    } else {
      // The Wi-Fi entry is shown as an error only when Wi-Fi is on, presence can be checked (not
      // Android 10 with Knox API level -1), and the network is not found; otherwise it is shown as
      // fine.
      if (NetworkManager.getInstance().isWifiEnabled()
          && !(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && KnoxApiLevel.API_LEVEL == -1)
          && !isValidNetwork(getWifiConfiguration().getSsid(), getWifiConfiguration().getPassword())) {
        properties.addError(ResourceIds.resolutionWifi);
      } else {
        properties.add(ResourceIds.resolutionWifi);
      }
    }
    // The passcode entry appears only when a passcode is required, and it is an error while the
    // device is not secure.
    if (isPasscodeRequired() && !DeviceLockUtils.isDeviceSecure(context)) {
      properties.addError(ResourceIds.passcodeRequired);
    } else if (isPasscodeRequired()) {
      properties.add(ResourceIds.passcodeRequired);
    }
    if(!TextUtils.isEmpty(getWifiConfiguration().getSsid())) {
      properties.addInfo(ResourceIds.wifiSsid, getWifiConfiguration().getSsid());
    }
    properties.addInfo(getEncryptionResource());
    if(getWifiConfiguration().getEapMethod() != null) {
      properties.addInfo(ResourceIds.wifiEapMethod, getWifiConfiguration().getEapMethod());
    }
    // A phase 2 method is listed only for PEAP or TTLS, even if one is set for another EAP method.
    if((Objects.equals(getWifiConfiguration().getEapMethod(), "PEAP") || Objects.equals(getWifiConfiguration().getEapMethod(), "TTLS")) && getWifiConfiguration().getPhase2Method() != null) {
      properties.addInfo(ResourceIds.wifiPeapTtlsPhase2, getWifiConfiguration().getPhase2Method());
    }
    if(getWifiConfiguration().getCaCertificate() != null) {
      // The first argument marks whether the CA certificate is available, so a missing certificate
      // can be shown differently.
      properties.addInfo(getWifiConfiguration().getCaCertificate().isAvailable(), ResourceIds.wifiCaCert, getWifiConfiguration().getCaCertificate().getName());
    }
    if(getWifiConfiguration().getUserAuthKeyStore() != null) {
      properties.addInfo(getWifiConfiguration().getUserAuthKeyStore().isAvailable(), ResourceIds.wifiUserAuth, getWifiConfiguration().getUserAuthKeyStore().getName());
    }
    // STATIC lists host and port and PAC lists the PAC URL; any other type lists neither, though a
    // non-empty exclusion list is still shown.
    if(getProxy() != null && Objects.equals(getProxy().getType(), "STATIC")) {
      properties.addInfo(ResourceIds.wifiProxyStatic, getProxy().getHost(), getProxy().getPort());
    } else if(getProxy() != null && Objects.equals(getProxy().getType(), "PAC")) {
      properties.addInfo(ResourceIds.wifiProxyPAC, getProxy().getPacUrl());
    }
    if(getProxy() != null &&getProxy().getExclusionList() != null && getProxy().getExclusionList().size() > 0) {
      // Entries are joined with commas, e.g. ["a.local", "b.local"] becomes "a.local,b.local".
      properties.addInfo(ResourceIds.wifiProxyExclusionList, StringUtils.join(getProxy().getExclusionList(), ","));
    }
  }

  @Override
  public boolean canResolveViolation() {
    // When the platform reported the app as disallowed for suggestions, no resolution is offered.
    if (ThrowableUtils.isOfType(mError, ApplyWifiPolicyTask.WifiManagerStatusException.class) &&
        ((ApplyWifiPolicyTask.WifiManagerStatusException) mError).errorCode == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED) {
      return false;
    }
    // On Android 10 with Knox API level -1, resolution is always offered, because presence cannot
    // be checked there.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && KnoxApiLevel.API_LEVEL == -1) {
      return true;
    }
    return super.canResolveViolation();
  }

  @Override
  public void checkCompliance(ViolationBuilder builder) {
    MdmApplication app = MdmApplication.getInstance();
    // The presence query runs on every check, even when an earlier branch decides the result.
    boolean validNetwork = isValidNetwork(getWifiConfiguration().getSsid(), getWifiConfiguration().getPassword());
    // The inactive reason is recorded on its own; the branches below still set a status and
    // reason.
    if (!NetworkManager.getInstance().isWifiEnabled()) {
      builder.setInactive(REASON_WI_FI_DISABLED);
    }

    // The first matching branch wins, in this order: app disallowed, missing passcode, unparsable
    // certificate, non-CA certificate, download failure, any other error, Android 10 notice,
    // missing network, resolved.
    if(ThrowableUtils.isOfType(mError, ApplyWifiPolicyTask.WifiManagerStatusException.class) &&
        ((ApplyWifiPolicyTask.WifiManagerStatusException) mError).errorCode == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED) {
      builder.setResolution(ResourceIds.appDisallowed);
      builder.setStatus("VIOLATED");
      builder.setReason(REASON_APP_DISALLOWED);
      builder.setShowNotification(true);
    } else if (isPasscodeRequired() && !DeviceLockUtils.isDeviceSecure(app)) {
      createViolationPasscode(builder);
    } else if (ThrowableUtils.isOfType(mError, CertificateException.class)) {
      createViolationCertificate(builder, getWifiConfiguration().getSsid());
    } else if (ThrowableUtils.matchesMessage(mError, IllegalArgumentException.class, "Not a CA certificate")) {
      createViolationCertificate(builder, mError.getMessage());
    } else if (ThrowableUtils.isOfType(mError, InvalidHashCodeException.class) ||
        ThrowableUtils.isOfType(mError, OutOfSpaceException.class)) {
      createViolationCertificateDownload(builder, mError.getMessage());
    } else if (mError != null) {
      createViolationSanity(builder, mError);
    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && KnoxApiLevel.API_LEVEL == -1) {
      builder.setReason("Android 10 cannot test whether Wi-Fi suggestion has been made");
      builder.setStatus("NOTICE");
      builder.setShowNotification(false);
    } else if (!validNetwork) {
      createViolationMissing(builder);
    } else {
      // The resolved reason carries the SSID, e.g. Wireless network "Office" has been configured.
      builder.resolve(REASON_RESOLVED, getWifiConfiguration().getSsid());
    }
  }

  @Override
  protected void createViolationNotCompatible(ViolationBuilder builder) {
    builder.setReason(REASON_EAP_UNSUPPORTED);
  }

  @Override
  protected void createViolationStatusDisabled(ViolationBuilder builder, PolicyState state) {
    // If the target is ENABLED but the last apply failed, the full compliance check reports that
    // failure instead of the generic disabled violation.
    if(state.isTargetStatus("ENABLED") && mError != null) {
      checkCompliance(builder);
    } else {
      super.createViolationStatusDisabled(builder, state);
    }
  }

  @Override
  public void doDisable(ConfigurationCallback callback) {
    // Registering this service as listener is what routes the task result into onSuccess or
    // onFailure and re-runs the compliance check.
    callback.setResultListener(this);
    // Passes false here and true in doEnable; both go through the same policy queue.
    ApplyWifiPolicyTask action = new ApplyWifiPolicyTask(this, false, callback);
    MdmApplication.getInstance().getPolicyQueue().enqueue(action);
  }

  @Override
  public void doEnable(ConfigurationCallback callback) {
    callback.setResultListener(this);
    // If the network is already present, success is reported at once and no task is queued.
    if (isValidNetwork(getWifiConfiguration().getSsid(), getWifiConfiguration().getPassword())) {
      callback.success();
    } else {
      ApplyWifiPolicyTask action = new ApplyWifiPolicyTask(this, true, callback);
      MdmApplication.getInstance().getPolicyQueue().enqueue(action);
    }
  }

  @Override
  public void doEnforce(ConfigurationCallback callback, Context context) {
    // With a passcode required and not set, only the set-password screen is opened and the Wi-Fi
    // is not applied in this call; if no activity handles the intent, the apply runs anyway.
    if (isPasscodeRequired() && !DeviceLockUtils.isDeviceSecure(context)) {
      Intent intent = null;
      try {
        intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        // NEW_TASK is needed for starting an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        callback.completed();
      } catch (ActivityNotFoundException e) {
        Logger2.error(e, "Unable to start passcode activity");
        apply(callback, true);
      }
    } else {
      apply(callback, true);
    }
  }

  @Override
  public int getCompatibilityLevel() {
    // Knox 11 or higher, or Android 11 or newer, gives 2; otherwise Android 10 gives 1 and older
    // versions defer to the superclass. E.g. Knox 5 on Android 10 gives 1, Knox 5 on Android 9
    // gives the superclass value, and Knox 11 on Android 9 gives 2.
    if (KnoxApiLevel.API_LEVEL < 11 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      // manual configuration required
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return 1;
      }
      return super.getCompatibilityLevel();
    }
    return 2;
  }

  @Override
  public int getNotCompatibleResource() {
    // Android 10 or newer with Knox API level -1 uses the compatExternal resource; every other
    // case defers to the superclass.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && KnoxApiLevel.API_LEVEL == -1) {
      return ResourceIds.compatExternal;
    }
    return super.getNotCompatibleResource();
  }

  @Override
  public int getNoticeResource() {
    // On Android 10 or newer, a status exception supplies its own message resource; after that
    // come certificate errors, any other error, and finally the superclass default.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        ThrowableUtils.isOfType(mError, ApplyWifiPolicyTask.WifiManagerStatusException.class)) {
      return ((ApplyWifiPolicyTask.WifiManagerStatusException) mError).getMessageResourceId();
    } else if (ThrowableUtils.isOfType(mError, CertificateException.class)) {
      return ResourceIds.violationDetailsCertificateCorrupt;
    } else if (ThrowableUtils.matchesMessage(mError, IllegalArgumentException.class, "Not a CA certificate")) {
      return ResourceIds.violationDetailsCertificateCorrupt;
    } else if(mError != null) {
      return ResourceIds.violationDetailsWifiException;
    }
    return super.getNoticeResource();
  }

  @Override
  public void onFailure(BackgroundTask task, TaskResult result) {
    // The error is stored before the re-check so that checkCompliance selects the matching
    // violation.
    mError = result.getError();
    checkCompliance();
  }
}
