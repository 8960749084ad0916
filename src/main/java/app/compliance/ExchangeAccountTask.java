/*
 * Creates or updates a Samsung Knox Exchange account from an ExchangeConfigurationService as a
 * background task. execute asks the injected certificateLoader for the identity and signing
 * certificates and waits on a latch of count 2. Each request counts it down once, either straight
 * away when the certificate is null or unavailable, or later through a callback. Only the identity
 * certificate's bytes are kept and attached to the account. An account id of -1 leads to a new
 * account; any other id has its settings written onto that account. certificateLoader must be set
 * through ExchangeTaskHelper before execute runs.
 */
package app.compliance;

import android.text.TextUtils;

import app.policy.CertificateLoader;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.policies.ExchangeConfigurationService;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.accounts.ExchangeAccount;
import com.samsung.android.knox.accounts.ExchangeAccountPolicy;

import java.util.concurrent.CountDownLatch;

public class ExchangeAccountTask extends BackgroundTask implements CertificateLoader.CertificateCallback {
    private final ExchangeConfigurationService config;
    private final EnterpriseDeviceManager deviceManager;
    /**
     * Package-private so ExchangeTaskHelper can inject it; it stays null until then.
     */
    CertificateLoader certificateLoader;
    /**
     * Count 2 matches the two requestCertificate calls. Each one counts down once, from the
     * unavailable branch or from a loader callback.
     */
    private final CountDownLatch loadedLatch = new CountDownLatch(2);
    /**
     * Holds the identity certificate's bytes only. It stays null when nothing was loaded and is
     * passed on as it is.
     */
    private byte[] certificateData;
    /**
     * Set by onCertificateUnavailable; a later failure overwrites an earlier one.
     */
    private Throwable certError;

    public ExchangeAccountTask(EnterpriseDeviceManager manager, ExchangeConfigurationService policy, TaskListener listener) {
        super(listener);
        MdmApplication.getInstance().getDatabase().register(this);
        this.config = policy;
        this.deviceManager = manager;
    }

    /**
     * Update path: pendingTask is the account id from the config. One broadcast at the end
     * announces all changes.
     */
    private void applyAccountSettings(long pendingTask, ExchangeAccountPolicy policy) {
        applyDisplayName(pendingTask, policy);
        applyCredentials(pendingTask, policy);
        applySignature(pendingTask, policy);
        applySslSettings(pendingTask, policy);
        // Sync settings are pushed only when the user may not change them, so the user's own
        // choices are otherwise kept.
        if (!this.config.isUserAllowedToSetSyncSettings()) {
            applySyncSettings(pendingTask, policy);
        }
        policy.sendAccountsChangedBroadcast();
    }

    private void applyCredentials(long pendingTask, ExchangeAccountPolicy policy) {
        if (this.config.isDefault()) {
            policy.setAsDefaultAccount(pendingTask);
        }
        // TextUtils.isEmpty is true for null or "", so a missing password leaves the stored one in
        // place.
        if (!TextUtils.isEmpty(this.config.getPassword())) {
            policy.setPassword(this.config.getPassword(), pendingTask);
        }
        String certPassword = this.config.getIdentityCertificate() != null ? this.config.getIdentityCertificate().getPassword() : null;
        // Called on every update, even when certificateData and certPassword are null.
        policy.setClientAuthCert(this.certificateData, certPassword, pendingTask);
    }

    private void applyDisplayName(long pendingTask, ExchangeAccountPolicy policy) {
        if (!TextUtils.isEmpty(this.config.getDisplayName())) {
            policy.setAccountName(this.config.getDisplayName(), pendingTask);
        }
    }

    private void applySslSettings(long pendingTask, ExchangeAccountPolicy policy) {
        // Both SSL flags are written every time, unlike the text fields, which are skipped when
        // empty.
        policy.setSSL(this.config.getUseSSL(), pendingTask);
        policy.setAcceptAllCertificates(this.config.getAcceptAllCertificates(), pendingTask);
    }

    private void applySignature(long pendingTask, ExchangeAccountPolicy policy) {
        if (!TextUtils.isEmpty(this.config.getSignature())) {
            policy.setSignature(this.config.getSignature(), pendingTask);
        }
    }

    private void applySyncSettings(long pendingTask, ExchangeAccountPolicy policy) {
        policy.setDataSyncs(this.config.getSyncCalendar(), this.config.getSyncContacts(), this.config.getSyncTasks(), this.config.getSyncNotes(), pendingTask);
        // Intervals become minutes and the roaming schedule becomes a setting code through the
        // app.mdm.policy helpers.
        policy.setSyncSchedules(app.mdm.policy.TimeIntervals.toMinutes(this.config.getSyncInterval()), app.mdm.policy.TimeIntervals.toMinutes(this.config.getSyncIntervalOffPeak()), app.mdm.policy.SyncSettingCodes.toSyncSettingCode(this.config.getRoamingSyncSchedule()), pendingTask);
        policy.setSyncPeakTimings(this.config.getPeakDays(), this.config.getPeakStartTime(), this.config.getPeakEndTime(), pendingTask);
        policy.setAlwaysVibrateOnEmailNotification(this.config.getEmailNotificationVibrateAlways(), pendingTask);
    }

    /**
     * Builds the whole account in one object. Unlike the update path, sync values are included
     * here whatever isUserAllowedToSetSyncSettings says.
     */
    private void createNewAccount(ExchangeAccountPolicy policy) {
        String certPassword = this.config.getIdentityCertificate() != null ? this.config.getIdentityCertificate().getPassword() : null;

        ExchangeAccount account = new ExchangeAccount(this.config.getEmailAddress(), this.config.getUserName(), this.config.getDomain(), this.config.getServerAddress(), this.config.getPassword());
        account.isDefault = this.config.isDefault();
        account.protocolVersion = "12.0";
        account.retrivalSize = app.mdm.policy.DataLimits.toDataLimitCode(this.config.getMaxRetrievalSize());
        account.serverPathPrefix = this.config.getServerPathPrefix();
        account.useSSL = this.config.getUseSSL();
        account.displayName = this.config.getDisplayName();
        account.senderName = this.config.getSenderName();
        account.signature = this.config.getSignature();
        account.syncLookback = app.mdm.policy.RecurrenceCodes.toRecurrenceCode(this.config.getSyncPeriodMail());
        account.syncInterval = app.mdm.policy.TimeIntervals.toMinutes(this.config.getSyncInterval());
        account.syncCalendar = this.config.getSyncCalendar() ? 1 : 0;
        account.syncContacts = this.config.getSyncContacts() ? 1 : 0;
        account.periodCalendar = app.mdm.policy.RecurrenceCodes.toRecurrenceCode(this.config.getSyncPeriodCalendar());
        account.roamingSchedule = app.mdm.policy.SyncSettingCodes.toSyncSettingCode(this.config.getRoamingSyncSchedule());
        account.peakStartTime = this.config.getPeakStartTime();
        account.peakEndTime = this.config.getPeakEndTime();
        account.peakDays = this.config.getPeakDays();
        account.offPeak = app.mdm.policy.TimeIntervals.toMinutes(this.config.getSyncIntervalOffPeak());
        account.isNotify = this.config.getNotifyOnNewMail();
        account.emailNotificationVibrateAlways = this.config.getEmailNotificationVibrateAlways();
        account.acceptAllCertificates = this.config.getAcceptAllCertificates();
        account.certificateData = this.certificateData;
        account.certificatePassword = certPassword;

        policy.addNewAccount(account);
        policy.sendAccountsChangedBroadcast();
    }

    private void requestCertificate(CertificateModel certificate) {
        // A null or unavailable certificate counts the latch down at once, so execute never waits
        // for a load that was not started.
        if (certificate != null && certificate.isAvailable()) {
            this.certificateLoader.loadCertificate(certificate, this);
        } else {
            this.loadedLatch.countDown();
        }
    }

    @Override
    protected TaskResult execute() throws InterruptedException {
        // Identity first, then signing; both report into loadedLatch.
        requestCertificate(this.config.getIdentityCertificate());
        requestCertificate(this.config.getSigningCertificate());

        if (this.certError != null) {
            return TaskResult.failed(this.certError);
        }

        // Blocks with no time limit until both certificate requests have reported.
        this.loadedLatch.await();

        ExchangeAccountPolicy policy = this.deviceManager.getExchangeAccountPolicy();

        long accountId = this.config.getAccountId();
        // -1 means the config refers to no existing account on the device.
        if (accountId == -1) {
            createNewAccount(policy);
        } else {
            applyAccountSettings(accountId, policy);
        }

        // A load failure still fails the task here, although the account was already created or
        // updated with whatever data arrived.
        if (this.certError != null) {
            return TaskResult.failed(this.certError);
        }
        return TaskResult.succeeded();
    }

    @Override
    public void onCertificateLoaded(CertificateModel certificate, byte[] data) {
        // Only the identity certificate's data is kept; the signing certificate just fills its
        // slot in the latch.
        if (certificate.equals(this.config.getIdentityCertificate())) {
            this.certificateData = data;
        }
        this.loadedLatch.countDown();
    }

    @Override
    public void onCertificateUnavailable(CertificateModel certificate, Throwable error) {
        this.certError = error;
        this.loadedLatch.countDown();
    }
}
