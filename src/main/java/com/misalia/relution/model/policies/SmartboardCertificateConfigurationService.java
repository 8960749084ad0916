/*
 * Installs and removes one certificate through tasks queued on a TaskScheduler, then turns the
 * outcome into policy properties, compliance results and notices. doEnable, doDisable and a
 * compliance check that finds status 1 each build a task from the task factory with the shared
 * policyState, the certificate and an install flag, which is false only for doDisable. The
 * listener on each task stores a failure in error and clears it on success. addProperties,
 * checkCompliance and getNoticeResource then read error and the policyState status to decide what
 * to report.
 */
package com.misalia.relution.model.policies;

import factory.SmartboardCertificatePolicyTaskFactory;

import app.action3.Entity2;

import app.auth.SecurityStorage;

import app.database.AppDatabase;

import app.packages.ThrowableUtils;

import app.res.ResourceIds;

import android.app.KeyguardManager;
import android.content.Context;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.misalia.relution.model.policies.results.CertificatePolicyState;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.misalia.threading.TaskScheduler;

import javax.security.cert.CertificateException;

import logging.Logger2;

public class SmartboardCertificateConfigurationService extends AbstractPolicyService {

    /**
     * Used as the resolve reason both when the keyguard is locked and when the status is 1.
     */
    public static final String REASON_RESOLVED = "The certificate has been installed.";
    /**
     * One state object for the service's whole lifetime, handed to every queued task;
     * checkCompliance acts on status -1, 0, -2 or 1, and any other value leaves the builder
     * untouched.
     */
    private final CertificatePolicyState policyState;
    private final DeviceAdminConfigurationService deviceAdminConfigurationService;
    private SmartboardCertificatePolicyTaskFactory smartboardCertificatePolicyTaskFactory;
    private CertificateConfiguration certificateConfiguration;
    /**
     * Holds the last task failure, or null after a success; it is not volatile and is written from
     * the task listener.
     */
    private Throwable error;
    private final TaskScheduler policyQueue;


    public SmartboardCertificateConfigurationService(SecurityStorage securityStorage, AppDatabase appDatabase,
                                                     DeviceAdminConfigurationService deviceAdminConfigurationService,
                                                     SmartboardCertificatePolicyTaskFactory smartboardCertificatePolicyTaskFactory,
                                                     TaskScheduler policyQueue, CertificateConfiguration certificateConfiguration) {
        super(securityStorage, appDatabase);
        this.policyState = new CertificatePolicyState();
        this.deviceAdminConfigurationService = deviceAdminConfigurationService;
        this.smartboardCertificatePolicyTaskFactory = smartboardCertificatePolicyTaskFactory;
        this.policyQueue = policyQueue;
        this.certificateConfiguration = certificateConfiguration;
    }


    @Override
    protected void addProperties(Context context, PolicyProperties properties) {
        // This check and the one after it are independent, so one call can add both an
        // admin-required error and an installed entry.
        if (!isCompatible()) {
            properties.addInfo(ResourceIds.NOT_COMPATIBLE);
        } else if (!MdmApplication.hasAccessPolicy()) {
            properties.addError(ResourceIds.ADMIN_REQUIRED);
        }

        if (!isCompatible()) {
            properties.addUnsupported(ResourceIds.INSTALLED);
        } else if (ThrowableUtils.matchesMessage(error, CertificateException.class, new String[]{"certData == null"})) {
            properties.addError(ResourceIds.CERTIFICATE_DATA_MISSING);
        } else if (policyState.getStatus() < 1) {
            properties.addError(ResourceIds.INSTALLED);
        } else {
            properties.add(ResourceIds.INSTALLED);
        }
    }

    @Override
    public void checkCompliance(ViolationBuilder builder) {
        KeyguardManager km =
                (KeyguardManager) MdmApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // A locked keyguard resolves the violation before status or error are looked at; a null
        // KeyguardManager skips this test and falls through.
        if (km != null && km.isKeyguardLocked()) {
            builder.resolve(REASON_RESOLVED);
        } else if (ThrowableUtils.isOfType(error, CertificateException.class)) {
            builder.setNotCompatible();
        } else {
            switch (policyState.getStatus()) {
                case -1:
                    builder.setReason("Download of certificate \"%s\" failed, retrying…", getCertificateName());
                    builder.setStatus("NOTICE");
                    builder.setShowNotification(false);
                    break;
                case 0:
                    builder.setReason("Installation of certificate \"%s\" pending…", getCertificateName());
                    builder.setStatus("PENDING");
                    builder.setShowNotification(false);
                    break;
                case -2:
                    builder.setReason("Certificate %s could not be installed (%s)", getCertificateName(), error);
                    builder.setResolution(ResourceIds.INSTALLED);
                    builder.setStatus("PENDING");
                    builder.setShowNotification(true);
                    break;
                // Status 1 resolves and also queues a fresh install task with no callback, so each
                // compliance check in this state runs the install again.
                case 1:
                    builder.resolve(REASON_RESOLVED);
                    install(null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void doDisable(final ConfigurationCallback callback) {
        if (certificateConfiguration.getCertificate() != null) {
            CertificatePolicyResultListener listener = new CertificatePolicyResultListener(callback);
            policyQueue.enqueue(smartboardCertificatePolicyTaskFactory.createSmartboardCertificatePolicyTask(policyState, certificateConfiguration.getCertificate(), false, listener));
        } else {
            callback.aborted("The certificate associated with the policy configuration is null");
        }
    }

    /**
     * Both outcomes report success to the callback, and a failed task shows only through error,
     * which later checks read. A null callback is accepted, since install(null) passes one.
     */
    private class CertificatePolicyResultListener implements
            BackgroundTask.TaskListener<CertificatePolicyState> {

        private final ConfigurationCallback callback;

        CertificatePolicyResultListener(ConfigurationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(BackgroundTask task, CertificatePolicyState result) {
            setError(null);
            if (callback != null) {
                callback.success();
            }
        }

        @Override
        public void onFailure(BackgroundTask task, TaskResult result) {
            setError(result.getError());

            if (callback != null) {
                callback.success();
            }
        }
    }

    /**
     * Falls back to an empty name when no certificate is set, so the formatted reasons, the
     * description and the name still receive a string.
     */
    private String getCertificateName() {
        String name = "";
        if (certificateConfiguration.getCertificate() != null) {
            name = certificateConfiguration.getCertificate().getName();
        }
        return name;
    }

    @Override
    public void doEnable(final ConfigurationCallback callback) {
        if (certificateConfiguration.getCertificate() == null) {
            callback.aborted("The certificate associated with the policy configuration is null");
        } else {
            install(callback);
        }
    }

    /**
     * When the certificate is null nothing is queued and the callback is never called, which is
     * why doEnable checks first and aborts instead.
     */
    private void install(ConfigurationCallback callback) {
        if (certificateConfiguration.getCertificate() != null) {
            CertificatePolicyResultListener listener = new CertificatePolicyResultListener(callback);
            policyQueue.enqueue(smartboardCertificatePolicyTaskFactory.createSmartboardCertificatePolicyTask(policyState, certificateConfiguration.getCertificate(), true, listener));
        }
    }

    @Override
    public void doEnforce(final ConfigurationCallback callback, Context context) {
        // Without the access policy the request goes to the device-admin service instead of
        // installing the certificate.
        if (!MdmApplication.hasAccessPolicy()) {
            deviceAdminConfigurationService.enforce(callback, context);
        } else {
            Logger2.d("Asked to resolve certificate violation, installing certificate.");
            apply(callback, true);
        }
    }

    private void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public String getDescription() {
        return getString(ResourceIds.DESCRIPTION, getCertificateName());
    }

    @Override
    public int getExplanation() {
        return ResourceIds.EXPLANATION;
    }

    @Override
    public String getName() {
        return getName(getCertificateName());
    }

    @Override
    public int getNameResId() {
        return certificateConfiguration.getNameResId();
    }

    @Override
    public int getNoticeResource() {
        // Only a failure matching the data-missing message changes the notice; every other case
        // uses the base class resource.
        if (ThrowableUtils.matchesMessage(error, CertificateException.class, new String[]{"certData == null"})) {
            return ResourceIds.NOTICE_CERTIFICATE_DATA_MISSING;
        }
        return super.getNoticeResource();
    }

    @Override
    public String getUuid() {
        return certificateConfiguration.getUuid();
    }

    @Override
    public String getViolationType() {
        return "CERTIFICATE_INVALID";
    }

    @Override
    public boolean isEnabled() {
        return certificateConfiguration.getEnabled();
    }

    /**
     * Always false, whatever the other entity is.
     */
    @Override
    public boolean isMergeable(Entity2 other) {
        return false;
    }

    @Override
    protected boolean isSystemAdminRequired() {
        return true;
    }
}
