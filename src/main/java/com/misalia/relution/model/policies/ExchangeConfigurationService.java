/*
 * Manages an Exchange e-mail account on Samsung Knox devices as a device policy. It reports the
 * policy's properties, checks whether the account exists, and creates, re-creates or removes it
 * through Knox's ExchangeAccountPolicy. Settings come from an ExchangeConfiguration passed to
 * setExchangeConfiguration, which also derives the cached hostname and server address used for
 * account lookup and pending-account removal; until that setter runs, both are null. Enabling
 * queues an ExchangeAccountTask under the policy's UUID on the application's policy queue, and
 * disabling cancels that queued task and deletes the account. Enforcing falls back to device-admin
 * enforcement first, then to the store page for the Samsung e-mail app, and only then re-applies
 * the account.
 */
package com.misalia.relution.model.policies;

import app.action3.Entity2;

import app.mdm.policy.KnoxApiLevel;

import app.auth.SecurityStorage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.compliance.ExchangeAccountTask;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.accounts.ExchangeAccountPolicy;

import java.util.Objects;

import app.packages.PackageUtils;

import app.res.ResourceIds;

import app.database.AppDatabase;

import util.IntentUtils;

import util.UrlUtils;

import logging.Logger2;

public class ExchangeConfigurationService extends AbstractPolicyService {

  /**
   * Checked for installation in addProperties and doEnforce, and used to build the store URI when
   * the app is missing.
   */
  private static final String PACKAGE_NAME_SAMSUNG_EMAIL =
      "com.samsung.android.email.provider";

  public static final String PROTOCOL_VERSION = "12.0";

  /**
   * Passed to the violation builder when an account with the configured domain, user and host is
   * found.
   */
  private static final String REASON_RESOLVED =
      "The Exchange account has been created and configured.";

  private final DeviceAdminConfigurationService deviceAdminConfigurationService;
  /**
   * Starts as an empty configuration, so the delegating getters have an object to read before
   * setExchangeConfiguration is called.
   */
  private ExchangeConfiguration exchangeConfiguration = new ExchangeConfiguration();

  /**
   * Derived from the raw server address in setExchangeConfiguration; transient, so Java
   * serialization skips it.
   */
  private transient String hostname;
  private transient String serverAddress;

  public ExchangeConfigurationService(SecurityStorage securityStorage,
      AppDatabase appDatabase,
      DeviceAdminConfigurationService deviceAdminConfigurationService) {
    super(securityStorage, appDatabase);
    this.deviceAdminConfigurationService = deviceAdminConfigurationService;
  }

  @Override
  protected void addProperties(final Context context,
      final PolicyProperties properties) {
    // The checks are nested: a required signature hides all other status entries, and an
    // incompatible device gets only an info entry, not the admin, app or account checks.
    if (isSignatureRequired()) {
      properties.addError(ResourceIds.knox_signature_required);
    } else {
      if (!isCompatible()) {
        properties.addInfo(ResourceIds.policy_not_compatible);
      } else {
        if (!MdmApplication.isEnterpriseReady()) {
          properties.addError(ResourceIds.not_system_admin);
        }

        properties.add(
            PackageUtils.isPackageInstalled(
                PACKAGE_NAME_SAMSUNG_EMAIL),
            ResourceIds.exchange_email_app);

        // -1 means no matching account, and getAccountId also returns it when the app is not
        // enterprise-ready.
        if (getAccountId() == -1L) {
          properties.addError(ResourceIds.exchange_account_missing);
        }
      }
    }

    if (!TextUtils.isEmpty(getDisplayName())) {
      properties.addInfo(isCompatible(), ResourceIds.exchange_display_name,
          getDisplayName());
    }
    // An empty normalized address with a non-empty raw address means normalization produced
    // nothing, so the raw value is shown as an error instead.
    if (!TextUtils.isEmpty(serverAddress)) {
      properties.addInfo(isCompatible(), ResourceIds.exchange_server_address, serverAddress);
    } else if (!TextUtils.isEmpty(exchangeConfiguration.getRawServerAddress())) {
      properties.addError(ResourceIds.exchange_server_address,
          exchangeConfiguration.getRawServerAddress());
    }
    if (!TextUtils.isEmpty(getEmailAddress())) {
      properties.addInfo(isCompatible(), ResourceIds.exchange_email_address,
          getEmailAddress());
    }
  }

  @Override
  public void checkCompliance(final ViolationBuilder violationBuilder) {
    // A missing account produces a PENDING violation with a notification; any found account ID
    // resolves it.
    if (getAccountId() == -1L) {
      createViolationAccount(violationBuilder);
    } else {
      violationBuilder.resolve(REASON_RESOLVED);
    }
  }

  private void cancelAccountCreation() {
    // Removing a pending account needs Knox API level 6 or higher; on older levels this only logs
    // a warning.
    if (KnoxApiLevel.API_LEVEL < 6) {
      log(Log.WARN, "Cannot cancel pending account, unsupported");
      return;
    }

    try {
      final ExchangeAccountPolicy exchangePolicy =
          MdmApplication
              .getEnterpriseDeviceManager()
              .getExchangeAccountPolicy();

      // Uses the normalized serverAddress, not the raw one or the hostname used for lookups. A
      // SecurityException is logged and swallowed, so callers go on to their next step.
      exchangePolicy.removePendingAccount(getEmailAddress(),
          getUserName(), getDomain(), serverAddress);

    } catch (SecurityException e) {
      log(Log.WARN, "Error when trying to remove pending account");
      log(Log.ERROR, e);
    }
  }

  @Override
  public void doDisable(final ConfigurationCallback callback) {
    try {
      // The pending account is removed and the queued creation task is cancelled before the
      // existing account is deleted. deleteAccount reports failure only through its return value
      // and logs, so callback.success still runs when nothing was deleted. Any Throwable goes to
      // callback.failure.
      cancelAccountCreation();
      MdmApplication.getInstance().getPolicyQueue().cancel(getUuid());
      deleteAccount(getAccountId());
      callback.success();
    } catch (final Throwable t) {
      callback.failure(t);
    }
  }

  @Override
  public void doEnable(final ConfigurationCallback callback) {
    final EnterpriseDeviceManager edm = MdmApplication.getEnterpriseDeviceManager();
    // The callback goes to the queued task; this method reports neither success nor failure
    // itself.
    final ExchangeAccountTask newTask = new ExchangeAccountTask(edm, this, callback);
    MdmApplication.getInstance().getPolicyQueue().enqueue(newTask, getUuid());
  }

  @Override
  public void doEnforce(final ConfigurationCallback callback, final Context context) {
    // Without enterprise rights, enforcement is handed to the device-admin service, and the
    // account is not touched in this call.
    if (!MdmApplication.isEnterpriseReady()) {
      deviceAdminConfigurationService.enforce(callback, context);
    } else if (!PackageUtils.isPackageInstalled(PACKAGE_NAME_SAMSUNG_EMAIL)) {
      openUri(context, "market://details?id=" + PACKAGE_NAME_SAMSUNG_EMAIL);
      // Success is reported once the store page has been requested, not once the app is installed.
      callback.success();
    } else {
      log(Log.DEBUG, "Asked to resolve Exchange violation, adding account.");
      // Any pending account with the same details is removed before the account is applied again
      // with force set.
      cancelAccountCreation();
      apply(callback, true);
    }
  }

  private void createViolationAccount(final ViolationBuilder violationBuilder) {
    violationBuilder.setReason("Exchange account for server \"%s\" is missing.", hostname);
    violationBuilder.setResolution(ResourceIds.exchange_account_missing);
    violationBuilder.setStatus("PENDING");
    violationBuilder.setShowNotification(true);
  }

  public long getAccountId() {
    // Without enterprise rights no Knox lookup is made and -1 is returned.
    if (!MdmApplication.isEnterpriseReady()) {
      return -1L;
    } else {
      final ExchangeAccountPolicy exchangePolicy = MdmApplication
          .getEnterpriseDeviceManager()
          .getExchangeAccountPolicy();
      return getAccountId(exchangePolicy);
    }
  }

  private long getAccountId(ExchangeAccountPolicy exchangePolicy) {
    long accountId = exchangePolicy.getAccountId(getDomain(), getUserName(), hostname);

    log(Log.VERBOSE, "get-account(\"%s\", \"%s\", \"%s\") = %d",
        getDomain(), getUserName(), hostname, accountId);

    if (accountId == -1L) {

      // Retry with the user name prefixed by a backslash
      accountId = exchangePolicy.getAccountId(getDomain(), "\\" + getUserName(), hostname);

      log(Log.VERBOSE, "get-account(\"%s\", \"%s\", \"%s\") = %d",
          getDomain(), "\\" + getUserName(), hostname, accountId);
    }

    return accountId;
  }

  public boolean getAcceptAllCertificates() {
    return exchangeConfiguration.getAcceptAllCertificates();
  }

  @Override
  public String getDescription() {
    return getString(ResourceIds.exchange_description, getEmailAddress());
  }

  public String getDisplayName() {
    return exchangeConfiguration.getDisplayName();
  }

  public String getDomain() {
    return exchangeConfiguration.getDomain();
  }

  public String getEmailAddress() {
    return exchangeConfiguration.getEmailAddress();
  }

  public boolean getEmailNotificationVibrateAlways() {
    return exchangeConfiguration.getEmailNotificationVibrateAlways();
  }

  public boolean getEmailNotificationVibrateWhenSilent() {
    return exchangeConfiguration.getEmailNotificationVibrateWhenSilent();
  }

  @Override
  public int getExplanation() {
    return ResourceIds.exchange_explanation;
  }

  public CertificateModel getIdentityCertificate() {
    return exchangeConfiguration.getIdentityCertificate();
  }

  public String getMaxRetrievalSize() {
    return exchangeConfiguration.getMaxRetrievalSize();
  }

  @Override
  public String getName() {
    return getName(getDisplayName());
  }

  @Override
  public int getNameResId() {
    return exchangeConfiguration.getNameResId();
  }

  @Override
  public int getNotCompatibleResource() {
    // Because isSignatureRequired needs an unmanaged device at Knox API level 3 or higher, that
    // case reports the signature resource, while other incompatible cases use the base class
    // resource.
    return isSignatureRequired() ? ResourceIds.knox_signature_required : super.getNotCompatibleResource();
  }

  public boolean getNotifyOnNewMail() {
    return exchangeConfiguration.getNotifyOnNewMail();
  }

  public String getPassword() {
    return exchangeConfiguration.getPassword();
  }

  public int getPeakDays() {
    return exchangeConfiguration.getPeakDays();
  }

  public int getPeakEndTime() {
    return exchangeConfiguration.getPeakEndTime();
  }

  public int getPeakStartTime() {
    return exchangeConfiguration.getPeakStartTime();
  }

  public String getRoamingSyncSchedule() {
    return exchangeConfiguration.getRoamingSyncSchedule();
  }

  public String getSenderName() {
    return exchangeConfiguration.getSenderName();
  }

  /**
   * Returns the normalized address derived in setExchangeConfiguration, not the raw configured
   * value.
   */
  public String getServerAddress() {
    return serverAddress;
  }

  public String getServerPathPrefix() {
    return exchangeConfiguration.getServerPathPrefix();
  }

  public String getSignature() {
    return exchangeConfiguration.getSignature();
  }

  public CertificateModel getSigningCertificate() {
    return exchangeConfiguration.getSigningCertificate();
  }

  public boolean getSyncCalendar() {
    return exchangeConfiguration.getSyncCalendar();
  }

  public boolean getSyncContacts() {
    return exchangeConfiguration.getSyncContacts();
  }

  public String getSyncInterval() {
    return exchangeConfiguration.getSyncInterval();
  }

  public String getSyncIntervalOffPeak() {
    return exchangeConfiguration.getSyncIntervalOffPeak();
  }

  public boolean getSyncNotes() {
    return exchangeConfiguration.getSyncNotes();
  }

  public String getSyncPeriodCalendar() {
    return exchangeConfiguration.getSyncPeriodCalendar();
  }

  public String getSyncPeriodMail() {
    return exchangeConfiguration.getSyncPeriodMail();
  }

  public boolean getSyncTasks() {
    return exchangeConfiguration.getSyncTasks();
  }

  public boolean getUseSSL() {
    return exchangeConfiguration.getUseSSL();
  }

  public boolean getUseTLS() {
    return exchangeConfiguration.getUseTLS();
  }

  public String getUserName() {
    return exchangeConfiguration.getUserName();
  }

  @Override
  public String getUuid() {
    return exchangeConfiguration.getUuid();
  }

  @Override
  public String getViolationType() {
    return "EXCHANGE_INVALID";
  }

  @Override
  public boolean isCompatible() {
    // At Knox API level 3 or higher this is the opposite of isSignatureRequired; below level 3
    // both are false.
    return MdmApplication.isManaged() && KnoxApiLevel.API_LEVEL >= 3;
  }

  public boolean isDefault() {
    return exchangeConfiguration.isDefault();
  }

  @Override
  public boolean isEnabled() {
    return exchangeConfiguration.getEnabled();
  }

  @Override
  protected boolean isForceRequired(final String reason) {
    // The reason "ENABLED" always forces; other reasons are left to the base class.
    return Objects.equals(reason, "ENABLED") || super.isForceRequired(reason);
  }

  @Override
  public boolean isMergeable(final Entity2 entity) {
    // Only enabled state, domain, user name, raw server address and path prefix are compared. Two
    // configurations that differ only in, say, password or sync settings count as mergeable, and
    // null fields match each other through Objects.equals.
    if (!(entity instanceof ExchangeConfiguration)) {
      return false;
    } else if (isEnabled() != ((ExchangeConfiguration) entity).getEnabled()) {
      return false;
    } else if (Objects.equals(exchangeConfiguration.getDomain(),
        ((ExchangeConfiguration) entity).getDomain()) == false) {
      return false;
    } else if (Objects.equals(exchangeConfiguration.getUserName(),
        ((ExchangeConfiguration) entity).getUserName()) == false) {
      return false;
    } else if (Objects.equals(exchangeConfiguration.getRawServerAddress(),
        ((ExchangeConfiguration) entity).getRawServerAddress()) == false) {
      return false;
    } else if (Objects.equals(exchangeConfiguration.getServerPathPrefix(),
        ((ExchangeConfiguration) entity).getServerPathPrefix()) == false) {
      return false;
    }
    return true;
  }

  @Override
  protected boolean isSystemAdminRequired() {
    return true;
  }

  private boolean isSignatureRequired() {
    return KnoxApiLevel.API_LEVEL >= 3 && !MdmApplication.isManaged();
  }

  public boolean isUserAllowedToSetSyncSettings() {
    return exchangeConfiguration.isUserAllowedToSetSyncSettings();
  }

  private boolean deleteAccount(final long accountId) {
    // Returns true only when Knox reports the deletion; after that, an accounts-changed broadcast
    // is sent so listeners learn of it. Missing rights, an ID of -1, a refused deletion or a
    // SecurityException all return false after logging.
    if (!MdmApplication.isEnterpriseReady()) {
      log(Log.WARN, "Cannot delete Exchange account, not a system administrator.");
      return false;
    } else if (accountId == -1L) {
      log(Log.WARN, "Cannot delete Exchange account, account ID is -1.");
      return false;
    } else {
      final ExchangeAccountPolicy exchangePolicy =
          MdmApplication
              .getEnterpriseDeviceManager()
              .getExchangeAccountPolicy();
      try {
        if (exchangePolicy.deleteAccount(accountId)) {
          log(Log.INFO, "Exchange account %s (%d) has been deleted",
              getEmailAddress(), accountId);
          exchangePolicy.sendAccountsChangedBroadcast();
          return true;
        }
      } catch (SecurityException e) {
        log(Log.WARN, "Error when trying to delete account");
        log(Log.ERROR, e);
        return false;
      }
      log(Log.WARN, "Failed to delete exchange account %s (%d)",
          getEmailAddress(), accountId);
      return false;
    }
  }

  private void openUri(final Context context, final String uri) {
    try {
      final Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setData(Uri.parse(uri));

      // When no activity can handle the intent, the method returns without starting anything or
      // logging.
      if (!IntentUtils.canHandle(context, intent))
        return;

      context.startActivity(intent);
    } catch (final ActivityNotFoundException e) {
      Logger2.logException(e, "Unable to start activity: %s", uri);
    }
  }

  /**
   * Both derived values are recomputed from the new configuration, so hostname and serverAddress
   * always match the current configuration's raw address.
   */
  public void setExchangeConfiguration(ExchangeConfiguration exchangeConfiguration) {
    this.exchangeConfiguration = exchangeConfiguration;
    setHostName();
    setServerAddress();
  }

  private void setHostName() {
    final String serverAddress =
        UrlUtils.withDefaultScheme("https://", exchangeConfiguration.getRawServerAddress());
    hostname = UrlUtils.getHost(serverAddress);
  }

  private void setServerAddress() {
    final String serverAddress =
        UrlUtils.withDefaultScheme("https://", exchangeConfiguration.getRawServerAddress());
    // Unlike hostname, this value goes through UrlUtils.toServerAddress and is used for display
    // and pending-account removal.
    this.serverAddress = UrlUtils.toServerAddress(serverAddress);
  }
}
