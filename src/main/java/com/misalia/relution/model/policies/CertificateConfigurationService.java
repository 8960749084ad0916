/*
 * Installs and removes one assigned certificate through Samsung Knox CertificateProvisioning and
 * reports its state for compliance checks and the policy properties. doEnable and doDisable
 * enqueue a CertificatePolicyTask on the application's policy queue. That task is handed the
 * shared policyState, and its CertificatePolicyResultListener records any failure in the error
 * field before reporting to the callback. checkCompliance, addProperties and getNoticeResource
 * translate the lock screen, passcode, stored error and status into violation or property entries.
 * Until setCertificateConfiguration supplies a configuration, a fresh CertificateConfiguration
 * without a certificate is used, so isCompatible is false and enable or disable abort.
 */
package com.misalia.relution.model.policies;

import app.database.AppDatabase;

import app.action3.Entity2;

import app.mdm.policy.KnoxApiLevel;

import app.auth.SecurityStorage;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.misalia.relution.model.policies.results.CertificatePolicyState;
import com.misalia.relution.model.policies.tasks.CertificatePolicyTask;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.keystore.CertificateProvisioning;

import javax.security.cert.CertificateException;

import app.packages.ThrowableUtils;
import app.res.ResourceIds;
import logging.Logger2;

/**
 * Uses the {@link CertificateProvisioning} class for adding or removing certificates.
 */
public class CertificateConfigurationService extends AbstractPolicyService {

	private static final String REASON_RESOLVED = "The certificate has been installed.";

	private final DeviceAdminConfigurationService deviceAdminConfigurationService;
	/**
	 * Shared with every enqueued CertificatePolicyTask; its status drives addProperties and
	 * checkCompliance.
	 */
	private final CertificatePolicyState policyState = new CertificatePolicyState();

	private CertificateConfiguration certificateConfiguration = new CertificateConfiguration();
	/**
	 * Last error reported by a task: set in onFailure and cleared in onSuccess, and null if no
	 * task has failed since the last success.
	 */
	private Throwable error;

	public CertificateConfigurationService(SecurityStorage securityStore,
	                                       AppDatabase database,
	                                       DeviceAdminConfigurationService deviceAdminConfigurationService) {
		super(securityStore, database);
		this.deviceAdminConfigurationService = deviceAdminConfigurationService;
	}

	/**
	 * Marked pending without a notification, because installation waits until the device passcode
	 * is sufficient, which doEnforce asks the user to set.
	 */
	private void createViolationPasscode(ViolationBuilder violation) {
		violation.setReason("Certificate installation requires a passcode.");
		violation.setStatus("PENDING");
		violation.setShowNotification(false);
	}

	/**
	 * @return the name of the configured certificate, or an empty string if no certificate is assigned.
	 */
	private String getCertificateName() {
		return certificateConfiguration.getCertificate() != null ? certificateConfiguration.getCertificate().getName() : "";
	}

	/**
	 * Returns without invoking the callback when no certificate is assigned, so callers check the
	 * certificate first. The callback may be null, which the listener tolerates.
	 */
	private void install(ConfigurationCallback callback) {
		CertificateModel certificateModel = certificateConfiguration.getCertificate();
		if (certificateModel == null) {
			return;
		}
		CertificateProvisioning certificateProvisioning = MdmApplication.getEnterpriseDeviceManager().getCertificateProvisioning();
		BackgroundTask.TaskListener listener = new CertificatePolicyResultListener(callback);
		CertificatePolicyTask policyTask = new CertificatePolicyTask(certificateProvisioning, policyState, certificateModel, 1, listener);
		MdmApplication.getInstance().getPolicyQueue().enqueue(policyTask);
	}

	/**
	 * @return <i>true</i> if KNOX certificate provisioning is available but the device is not managed. Else <i>false</i>.
	 */
	private boolean isSignatureRequired() {
		// Knox API level 2 or above combined with an unmanaged device is reported as signature
		// required rather than merely not compatible.
		return KnoxApiLevel.API_LEVEL >= 2 && !MdmApplication.isManaged();
	}

	@Override
	protected void addProperties(Context context, PolicyProperties properties) {
		// At most one of these three messages is added, tested in this order. A device needing a
		// signature gets only that error even if it is also not enterprise ready.
		if (isSignatureRequired()) {
			properties.addError(ResourceIds.signature_required);
		}
		else if (!isCompatible()) {
			properties.addInfo(ResourceIds.policy_not_compatible);
		}
		else if (!MdmApplication.isEnterpriseReady()) {
			properties.addError(ResourceIds.system_admin_required);
		}

		// The passcode entry is positive only when device admin is active and the active password
		// is sufficient. The admin check short-circuits, so the DevicePolicyManager is not asked
		// when admin is inactive.
		if (isCompatible()) {
			properties.add(MdmApplication.isDeviceAdminActive()
					&& MdmApplication.getDevicePolicyManager().isActivePasswordSufficient(), ResourceIds.passcode_sufficient);
		}
		if (!isCompatible()) {
			properties.addUnsupported(ResourceIds.install_certificate);
		}
		else if (ThrowableUtils.matchesMessage(error, CertificateException.class, new String[] {"certData == null"})) {
			properties.addError(ResourceIds.certificate_data_missing);
		}
		else if (policyState.getStatus() < 1) {
			properties.addError(ResourceIds.install_certificate);
		}
		else {
			properties.add(ResourceIds.install_certificate);
		}
	}

	@Override
	public void checkCompliance(ViolationBuilder violation) {
		KeyguardManager keyguardManager = (KeyguardManager) MdmApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
		// Checked first: while the keyguard is up the violation is resolved before any error or
		// passcode test runs.
		if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
			// the device is locked, treat the violation as resolved for now
			violation.resolve(REASON_RESOLVED);
			return;
		}
		// When ThrowableUtils.isOfType matches the stored error to CertificateException, the
		// policy is marked not compatible instead of being reported by status.
		if (ThrowableUtils.isOfType(error, CertificateException.class)) {
			violation.setNotCompatible();
			return;
		}
		if (!MdmApplication.getDevicePolicyManager().isActivePasswordSufficient()) {
			createViolationPasscode(violation);
			return;
		}
		switch (policyState.getStatus()) {
			case -2: // installation failed
				violation.setReason("Certificate %s could not be installed (%s)", getCertificateName(), error);
				violation.setResolution(ResourceIds.install_certificate);
				violation.setStatus("PENDING");
				violation.setShowNotification(true);
				break;
			case -1: // download failed
				violation.setReason("Download of certificate \"%s\" failed, retrying\u2026", getCertificateName());
				violation.setStatus("NOTICE");
				violation.setShowNotification(false);
				break;
			case 0: // installation pending
				violation.setReason("Installation of certificate \"%s\" pending\u2026", getCertificateName());
				violation.setStatus("PENDING");
				violation.setShowNotification(false);
				break;
			case 1: // installed
				violation.resolve(REASON_RESOLVED);
				// Every compliance run that finds the certificate installed enqueues another
				// install task with no callback. Its outcome reaches this service only through the
				// listener updating error.
				install(null);
				break;
			// Status values outside -2 to 1 leave the violation untouched.
			default:
				break;
		}
	}

	@Override
	public void doDisable(ConfigurationCallback callback) {
		// Unlike doEnable, disable also requires enterprise readiness. It then enqueues the same
		// kind of task as install, flagged for uninstall, and each abort path reports its reason
		// through the callback.
		if (!MdmApplication.isEnterpriseReady()) {
			callback.aborted("System administrator required, not a system admin");
		}
		else if (KnoxApiLevel.API_LEVEL < 2) {
			callback.aborted("Certificate provisioning is unsupported, KNOX SDK API level < 2");
		}
		else if (certificateConfiguration.getCertificate() == null) {
			callback.aborted("The certificate associated with the policy configuration is null");
		}
		else {
			CertificateProvisioning certificateProvisioning = MdmApplication.getEnterpriseDeviceManager().getCertificateProvisioning();
			BackgroundTask.TaskListener listener = new CertificatePolicyResultListener(callback);
			CertificatePolicyTask policyTask = new CertificatePolicyTask(certificateProvisioning, policyState, certificateConfiguration.getCertificate(), 1, listener);
			policyTask.setUninstall(true);
			MdmApplication.getInstance().getPolicyQueue().enqueue(policyTask);
		}
	}

	@Override
	public void doEnable(ConfigurationCallback callback) {
		if (KnoxApiLevel.API_LEVEL < 2) {
			callback.aborted("Certificate provisioning is unsupported, KNOX SDK API level < 2");
		}
		else if (certificateConfiguration.getCertificate() == null) {
			callback.aborted("The certificate associated with the policy configuration is null");
		}
		else if (!MdmApplication.getDevicePolicyManager().isActivePasswordSufficient()) {
			// The callback gets success here rather than an abort, so the policy counts as enabled
			// while the certificate is still not installed.
			callback.success(); // pending compliance, will be checked during compliance run
		}
		else {
			install(callback);
		}
	}

	@Override
	public void doEnforce(ConfigurationCallback callback, Context context) {
		// Resolution proceeds step by step: obtain system admin through the device admin service,
		// then have the user set a passcode, and only then install via apply.
		if (!MdmApplication.isEnterpriseReady()) {
			deviceAdminConfigurationService.enforce(callback, context);
		}
		else if (!MdmApplication.getDevicePolicyManager().isActivePasswordSufficient()) {
			try {
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				// FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException ex) {
				// A device without a set-password screen only gets a logged warning.
				Logger2.warn(ex, "Unable to start passcode activity");
			}
		}
		else {
			Logger2.debug("Asked to resolve certificate violation, installing certificate.");
			apply(callback, true);
		}
	}

	@Override
	public String getDescription() {
		return getString(ResourceIds.certificate_description, getCertificateName());
	}

	@Override
	public int getExplanation() {
		return ResourceIds.certificate_explanation;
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
	public int getNotCompatibleResource() {
		return isSignatureRequired() ? ResourceIds.signature_required : super.getNotCompatibleResource();
	}

	@Override
	public int getNoticeResource() {
		return ThrowableUtils.matchesMessage(error, CertificateException.class, new String[] {"certData == null"})
				? ResourceIds.certificate_data_missing_notice : super.getNoticeResource();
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
	public boolean isCompatible() {
		// Requires a managed device, an assigned certificate and Knox API level 2 or above;
		// addProperties and doDisable-related checks depend on this result.
		return MdmApplication.isManaged() && certificateConfiguration.getCertificate() != null && KnoxApiLevel.API_LEVEL >= 2;
	}

	@Override
	public boolean isEnabled() {
		return certificateConfiguration.getEnabled();
	}

	@Override
	public boolean isMergeable(Entity2 policy) {
		return false; // assigned certificates can not be merged
	}

	@Override
	protected boolean isSystemAdminRequired() {
		return true; // certificate management requires "system-admin" permission
	}

	/**
	 * Sets the certificate configuration.
	 *
	 * @param certificateConfiguration the current configuration of the certificate to be installed on the device.
	 */
	public void setCertificateConfiguration(CertificateConfiguration certificateConfiguration) {
		this.certificateConfiguration = certificateConfiguration;
	}

	private class CertificatePolicyResultListener implements BackgroundTask.TaskListener {

		private final ConfigurationCallback callback;

		CertificatePolicyResultListener(ConfigurationCallback callback) {
			this.callback = callback;
		}

		/**
		 * A failed task still reports success to the callback. The failure is kept in error and
		 * surfaces through checkCompliance, addProperties and getNoticeResource.
		 */
		@Override
		public void onFailure(BackgroundTask task, TaskResult result) {
			error = result.getError();
			if (callback != null) {
				callback.success();
			}
		}

		@Override
		public void onSuccess(BackgroundTask task, Object result) {
			// The result is cast to CertificatePolicyState, so a result of another type throws
			// ClassCastException here.
			onSuccess(task, (CertificatePolicyState) result);
		}

		public void onSuccess(BackgroundTask task, CertificatePolicyState policyState) {
			// Clearing the stored error keeps an earlier failure from marking the policy not
			// compatible or showing the missing-data notice.
			error = null;
			if (callback != null) {
				callback.success();
			}
		}
	}

}
