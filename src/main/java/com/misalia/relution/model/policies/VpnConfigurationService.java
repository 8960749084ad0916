/*
 * Applies a VPN policy through the Knox VpnPolicy and CertificateProvisioning APIs.
 * setVpnConfiguration stores the desired profiles and rebuilds a map from each referenced IPsec
 * certificate to its task state. Enabling first queues one certificate task per map entry on the
 * policy queue. Once every task has reported back, it creates any missing profiles and applies the
 * user-permission settings. Disabling deletes the profiles, restores permissive settings and
 * queues uninstall tasks for the same map. checkCompliance and addProperties compare the
 * configuration with the device's current profile names and keystore aliases.
 */
package com.misalia.relution.model.policies;

import app.action3.Entity2;
import app.auth.DeviceLockUtils;
import app.auth.SecurityStorage;
import app.database.AppDatabase;
import java.util.function.Consumer;
import logging.Logger2;
import app.mdm.policy.KnoxApiLevel;
import app.packages.ThrowableUtils;
import app.res.ResourceIds;
import app.util.MapUtils;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.misalia.relution.model.entities.mdm.ViolationDetailsError;
import com.misalia.relution.model.entities.mdm.ViolationDetailsVpnPolicy;
import com.misalia.relution.model.entities.mdm.VpnProfile;
import com.misalia.relution.model.policies.results.CertificatePolicyState;
import com.misalia.relution.model.policies.tasks.CertificatePolicyTask;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.misalia.threading.TaskScheduler;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.keystore.CertificateInfo;
import com.samsung.android.knox.keystore.CertificateProvisioning;
import com.samsung.android.knox.net.vpn.VpnAdminProfile;
import com.samsung.android.knox.net.vpn.VpnPolicy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class VpnConfigurationService extends AbstractPolicyService {

	/**
	 * Both resolve paths in checkCompliance use this, so a compliant device always reports the
	 * same reason.
	 */
	private static final String REASON_RESOLVED = "VPN profiles have been configured.";

	/**
	 * Keys are the CA and user certificates that the profiles reference. Values hold each
	 * certificate task's state, including the error checkCompliance reports. The map stays empty
	 * until a configuration is set, so enable and disable skip certificate work until then.
	 */
	private Map<CertificateModel, CertificatePolicyState> certificateMap = Collections.emptyMap();

	/**
	 * Replaced only through setVpnConfiguration, so the certificate map stays in step with it.
	 */
	private VpnConfiguration vpnConfiguration = new VpnConfiguration();

	public VpnConfigurationService(SecurityStorage sessionHolder, AppDatabase appDatabase) {
		super(sessionHolder, appDatabase);
	}

	/**
	 * Builds one CertificatePolicyTask per map entry and hands each to the action, which decides
	 * whether the task installs or uninstalls and then queues it. All tasks share the same
	 * completion listener, and each one gets its entry's own state object.
	 */
	private void forEachCertificate(Map<CertificateModel, CertificatePolicyState> certificateMap,
			CompletionListener completionListener, Consumer<CertificatePolicyTask> action) {

		// The provisioning handle is fetched once and shared by every task built in the loop.
		CertificateProvisioning certificateProvisioning = MdmApplication.getEnterpriseDeviceManager().getCertificateProvisioning();
		for (Map.Entry<CertificateModel, CertificatePolicyState> entry : certificateMap.entrySet()) {
			CertificateModel certificateModel = entry.getKey();
			CertificatePolicyState certificatePolicyState = entry.getValue();

			CertificatePolicyTask task = new CertificatePolicyTask(
					certificateProvisioning,
					certificatePolicyState,
					certificateModel,
					4,
					completionListener);

			action.accept(task);
		}
	}

	/**
	 * Maps each keystore certificate's alias to its info. The compliance and property checks treat
	 * a certificate as installed when its model name appears among these aliases. If two entries
	 * share an alias, the later one wins.
	 */
	private Map<String, CertificateInfo> getCertificateInfo() {
		CertificateProvisioning certificateProvisioning = MdmApplication.getEnterpriseDeviceManager().getCertificateProvisioning();

		List<CertificateInfo> certificateInfoList = certificateProvisioning.getCertificatesFromKeystore(4);
		Map<String, CertificateInfo> certificateMap = MapUtils.newHashMapWithCapacity(certificateInfoList.size());
		for (CertificateInfo certificateInfo : certificateInfoList) {
			certificateMap.put(certificateInfo.getAlias(), certificateInfo);
		}

		return certificateMap;
	}

	/**
	 * Returns the names of the VPN profiles present on the device. A null array from Knox becomes
	 * an empty list, so callers can call contains without a null check.
	 */
	private List<String> getVpnProfileNames() {
		VpnPolicy policy = MdmApplication.getEnterpriseDeviceManager().getVpnPolicy();
		String[] names = policy.getVpnList();
		if (names != null) {
			return Arrays.asList(names);
		}
		else {
			return Collections.emptyList();
		}
	}

	/**
	 * Turns the profile's VPN type string into a localized label. A null or unrecognised type
	 * yields the generic VPN error string instead of failing.
	 */
	private String getVpnTypeName(Context context, VpnAdminProfile vpnAdminProfile) {
		String vpnType = vpnAdminProfile.vpnType;
		if (vpnType == null) {
			return context.getString(ResourceIds.vpn_error);
		}

		switch (vpnType) {
			case "L2TP_IPSEC":
				return context.getString(ResourceIds.vpn_type_l2tp_ipsec);
			case "L2TP_IPSEC_PSK":
				return context.getString(ResourceIds.vpn_type_l2tp_ipsec_psk);
			case "IPSEC_HYBRID_RSA":
				return context.getString(ResourceIds.vpn_type_ipsec_hybrid_rsa);
			case "IPSEC_XAUTH_RSA":
				return context.getString(ResourceIds.vpn_type_ipsec_xauth_rsa);
			case "IPSEC_XAUTH_PSK":
				return context.getString(ResourceIds.vpn_type_ipsec_xauth_psk);
			case "IPSEC_IKEV2_RSA":
				return context.getString(ResourceIds.vpn_type_ipsec_ikev2_rsa);
			case "IPSEC_IKEV2_PSK":
				return context.getString(ResourceIds.vpn_type_ipsec_ikev2_psk);
			case "PPTP":
				return context.getString(ResourceIds.vpn_type_pptp);
			default:
				return context.getString(ResourceIds.vpn_error);
		}
	}

	/**
	 * Runs after the certificate tasks, or directly when there are none, so any certificates the
	 * profiles reference have already been processed when the profiles are created.
	 */
	private void installProfiles(ConfigurationCallback callback) {
		EnterpriseDeviceManager enterpriseDeviceManager = MdmApplication.getEnterpriseDeviceManager();
		VpnPolicy vpnPolicy = enterpriseDeviceManager.getVpnPolicy();
		CertificateProvisioning certificateProvisioning = enterpriseDeviceManager.getCertificateProvisioning();

		Logger2.debug("Unlock credential storage...");
		if (certificateProvisioning.unlockCredentialStorage("")) {
			Logger2.debug("Unlocked credential storage");
		}
		else {
			Logger2.warn("Failed to unlocked credential storage");
		}

		// Names are read once before the loop. A configured profile whose name already exists on
		// the device is left as it is, not updated.
		List<String> existingVpnProfileNames = getVpnProfileNames();
		for (VpnProfile vpnProfile : vpnConfiguration.getProfiles()) {
			VpnAdminProfile vpnAdminProfile = vpnProfile.toVpnAdminProfile();
			if (existingVpnProfileNames.contains(vpnAdminProfile.profileName)) {
				Logger2.info("VPN profile \"%s\" already exists", vpnAdminProfile.profileName);
			}
			else if (vpnPolicy.createProfile(vpnAdminProfile)) {
				Logger2.debug("Installed VPN profile \"%s\"", vpnAdminProfile.profileName);
			}
			else {
				Logger2.warn("Failed to install VPN profile \"%s\"", vpnAdminProfile.profileName);
			}
		}

		// Each setting is applied only when the device's Knox API level supports it; on older
		// levels these settings are skipped without error.
		if (KnoxApiLevel.API_LEVEL >= 6) {
			vpnPolicy.allowOnlySecureConnections(vpnConfiguration.isAllowOnlySecureConnections());
		}
		if (KnoxApiLevel.API_LEVEL >= 11) {
			vpnPolicy.allowUserAddProfiles(vpnConfiguration.isAllowUserAddProfiles());
			vpnPolicy.allowUserChangeProfiles(vpnConfiguration.isAllowUserChangeProfiles());
			vpnPolicy.allowUserSetAlwaysOn(vpnConfiguration.isAllowUserSetAlwaysOn());
			vpnPolicy.setAlwaysOnProfile(vpnConfiguration.getAlwaysOnProfileName());
		}

		// Success is reported even if some profiles failed to install; checkCompliance later
		// reports those as missing.
		callback.success();
	}

	private void setCertificates() {
		// Each profile contributes at most a CA and a user certificate, hence twice the profile
		// count as capacity; for example, three profiles give capacity six.
		certificateMap = MapUtils.newHashMapWithCapacity(vpnConfiguration.getProfiles().size() * 2);

		// Every entry starts with a fresh state. A certificate equal to one already added replaces
		// that entry, so a certificate shared by several profiles gets a single task.
		for (VpnProfile profile : vpnConfiguration.getProfiles()) {
			CertificateModel ipsecCaCertificate = profile.getIpsecCaCertificate();
			CertificateModel ipsecUserCertificate = profile.getIpsecUserCertificate();

			if (ipsecCaCertificate != null) {
				certificateMap.put(ipsecCaCertificate, new CertificatePolicyState());
			}
			if (ipsecUserCertificate != null) {
				certificateMap.put(ipsecUserCertificate, new CertificatePolicyState());
			}
		}
	}

	@Override
	protected void addProperties(Context context, PolicyProperties policyProperties) {
		// Adds one property per configured profile, marking whether a profile with that name is
		// present on the device, together with its type label.
		List<String> vpnProfileNames = getVpnProfileNames();
		for (VpnProfile vpnProfile : vpnConfiguration.getProfiles()) {
			VpnAdminProfile vpnAdminProfile = vpnProfile.toVpnAdminProfile();
			String vpnTypeName = getVpnTypeName(context, vpnAdminProfile);
			boolean vpnProfileExists = vpnProfileNames.contains(vpnAdminProfile.profileName);

			policyProperties.add(vpnProfileExists, ResourceIds.policy_vpn_installed, vpnAdminProfile.profileName, vpnTypeName);
		}

		Map<String, CertificateInfo> certificateInfoMap = getCertificateInfo();
		for (Map.Entry<CertificateModel, CertificatePolicyState> entry : certificateMap.entrySet()) {
			CertificateModel certificateModel = entry.getKey();
			boolean vpnCertificateExists = certificateInfoMap.containsKey(certificateModel.getName());
			policyProperties.add(vpnCertificateExists, ResourceIds.policy_vpn_certificate_installed, certificateModel.getName(), certificateModel.getType());
		}

		// These flags travel with each info item and mark whether the device's Knox API level can
		// actually apply that restriction.
		boolean isApiLevel06 = KnoxApiLevel.API_LEVEL >= 6;
		boolean isApiLevel11 = KnoxApiLevel.API_LEVEL >= 11;

		// Info items are added only where the configuration differs from the unrestricted state
		// that doDisable restores.
		if (!TextUtils.isEmpty(vpnConfiguration.getAlwaysOnProfileName())) {
			policyProperties.addInfo(isApiLevel11, ResourceIds.policy_vpn_always_on_profile, vpnConfiguration.getAlwaysOnProfileName());
		}
		if (vpnConfiguration.isAllowOnlySecureConnections()) {
			policyProperties.addInfo(isApiLevel06, ResourceIds.policy_vpn_allow_only_secure_connections);
		}
		if (!vpnConfiguration.isAllowUserAddProfiles()) {
			policyProperties.addInfo(isApiLevel11, ResourceIds.vpn_status_disallow_user_add_profiles);
		}
		if (!vpnConfiguration.isAllowUserChangeProfiles()) {
			policyProperties.addInfo(isApiLevel11, ResourceIds.vpn_status_disallow_user_change_profiles);
		}
		if (!vpnConfiguration.isAllowUserSetAlwaysOn()) {
			policyProperties.addInfo(isApiLevel11, ResourceIds.vpn_status_disallow_user_set_always_on);
		}
	}

	@Override
	public void checkCompliance(ViolationBuilder violation) {
		KeyguardManager kc = (KeyguardManager) MdmApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);

		// Nothing to check while no profiles are configured or the device is locked
		if (vpnConfiguration.getProfiles().isEmpty() || (kc != null && kc.inKeyguardRestrictedInputMode())) {
			violation.resolve(REASON_RESOLVED);
			return;
		}

		// From here every missing profile and every missing certificate is collected before one
		// outcome is chosen.
		List<String> vpnProfileNames = getVpnProfileNames();

		Set<ViolationDetailsError> vpnProfilesNotInstalled = new HashSet<>();
		for (VpnProfile vpnProfile : vpnConfiguration.getProfiles()) {
			VpnAdminProfile vpnAdminProfile = vpnProfile.toVpnAdminProfile();
			if (!vpnProfileNames.contains(vpnAdminProfile.profileName)) {
				ViolationDetailsError details = new ViolationDetailsError(vpnAdminProfile.profileName, vpnAdminProfile.vpnType, null);
				vpnProfilesNotInstalled.add(details);
			}
		}

		Map<String, CertificateInfo> certificateInfoMap = getCertificateInfo();
		Set<ViolationDetailsError> certificatesNotInstalled = new HashSet<>();
		for (Map.Entry<CertificateModel, CertificatePolicyState> entry : certificateMap.entrySet()) {
			CertificateModel certificateModel = entry.getKey();
			CertificatePolicyState certificatePolicyState = entry.getValue();
			if (!certificateInfoMap.containsKey(certificateModel.getName())) {
				// The error text comes from the state object this certificate's task shares, so a
				// failed install shows up here.
				ViolationDetailsError details = new ViolationDetailsError(certificateModel.getName(), certificateModel.getType(), ThrowableUtils.getErrorDescription(certificatePolicyState.getError()));
				certificatesNotInstalled.add(details);
			}
		}

		// Outcomes are checked in priority order. An insufficient passcode overrides everything
		// else and shows no notification. Otherwise, missing certificates take precedence over
		// missing profiles. For example, with all certificates present but one of two profiles
		// absent, the third branch marks the violation pending with that one profile in the
		// details.
		if (!MdmApplication.getDevicePolicyManager().isActivePasswordSufficient()) {
			violation.setReason("VPN profiles requires a passcode.");
			violation.setStatus("PENDING");
			violation.setShowNotification(false);
		}
		else if (!certificatesNotInstalled.isEmpty()) {
			violation.setDetails(new ViolationDetailsVpnPolicy(vpnProfilesNotInstalled, certificatesNotInstalled));
			violation.setResolution(ResourceIds.vpn_tap_to_install_certificates);
			violation.setStatus("PENDING");
			violation.setReason("One or more VPN certificates could not be installed");
			violation.setShowNotification(true);
		}
		else if (!vpnProfilesNotInstalled.isEmpty()) {
			violation.setDetails(new ViolationDetailsVpnPolicy(vpnProfilesNotInstalled, certificatesNotInstalled));
			violation.setResolution(ResourceIds.vpn_tap_to_install_certificates);
			violation.setStatus("PENDING");
			violation.setReason("One or more VPN profiles could not be created");
			violation.setShowNotification(true);
		}
		else {
			violation.resolve(REASON_RESOLVED);
		}
	}

	@Override
	public void doDisable(ConfigurationCallback callback) {
		// Profiles are deleted by the names the current configuration gives them.
		VpnPolicy vpnPolicy = MdmApplication.getEnterpriseDeviceManager().getVpnPolicy();

		for (VpnProfile vpnProfile : vpnConfiguration.getProfiles()) {
			vpnPolicy.deleteProfile(vpnProfile.toVpnAdminProfile().profileName);
		}

		// Restores the permissive values at the same API levels that installProfiles uses to
		// restrict them.
		if (KnoxApiLevel.API_LEVEL >= 6) {
			vpnPolicy.allowOnlySecureConnections(false);
		}
		if (KnoxApiLevel.API_LEVEL >= 11) {
			vpnPolicy.allowUserAddProfiles(true);
			vpnPolicy.allowUserChangeProfiles(true);
			vpnPolicy.allowUserSetAlwaysOn(true);
			vpnPolicy.setAlwaysOnProfile(null);
		}

		// The callback fires only after the last uninstall task reports back; with no certificates
		// it fires at once.
		if (certificateMap.size() > 0) {
			CompletionListener completionListener = new CompletionListener(certificateMap, callback::success);
			TaskScheduler taskScheduler = MdmApplication.getInstance().getPolicyQueue();
			forEachCertificate(certificateMap, completionListener, task -> {
				CertificatePolicyTask certificatePolicyTask = (CertificatePolicyTask) task;
				certificatePolicyTask.setUninstall(true);
				taskScheduler.enqueue(certificatePolicyTask);
			});
		}
		else {
			callback.success();
		}
	}

	@Override
	public void doEnable(ConfigurationCallback callback) {
		// Certificates are installed first. The listener runs installProfiles only once every task
		// has reported success or failure, so a failed certificate does not stop the profiles from
		// being created.
		if (certificateMap.size() != 0) {
			CompletionListener listener = new CompletionListener(certificateMap, () -> installProfiles(callback));
			TaskScheduler taskScheduler = MdmApplication.getInstance().getPolicyQueue();
			forEachCertificate(certificateMap, listener, taskScheduler::enqueue);
		}
		else {
			installProfiles(callback);
		}
	}

	@Override
	public void doEnforce(ConfigurationCallback callback, Context context) {
		// Without a secure lock screen, the user is sent to set a passcode and the callback is
		// told the step completed. Only a secure device goes on to apply(callback, true).
		if (!DeviceLockUtils.isDeviceSecure(context)) {
			try {
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				// Android requires this flag when starting an activity from a context that is not
				// an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				callback.completed();
			}
			catch (ActivityNotFoundException e) {
				Logger2.error(e, "Unable to start passcode activity");
			}
		}
		else {
			apply(callback, true);
		}
	}

	@Override
	public String getDescription() {
		return getString(ResourceIds.policy_vpn_description);
	}

	@Override
	public int getExplanation() {
		return ResourceIds.vpn_explanation;
	}

	@Override
	public String getName() {
		return vpnConfiguration.getName();
	}

	@Override
	public int getNameResId() {
		return vpnConfiguration.getNameResId();
	}

	@Override
	public String getUuid() {
		return vpnConfiguration.getUuid();
	}

	@Override
	public String getViolationType() {
		return "VPN_INVALID";
	}

	@Override
	public boolean isCompatible() {
		// Only managed devices with Knox API level 2 or higher can use this policy.
		return MdmApplication.isManaged() && KnoxApiLevel.API_LEVEL >= 2;
	}

	@Override
	public boolean isEnabled() {
		return vpnConfiguration.getEnabled();
	}

	@Override
	public boolean isMergeable(Entity2 entity) {
		// VPN policies are never merged
		return false;
	}

	@Override
	protected boolean isSystemAdminRequired() {
		return true;
	}

	public void setVpnConfiguration(VpnConfiguration vpnConfiguration) {
		// An equal configuration keeps the current certificate map, so task states and their
		// recorded errors survive a repeated set. A different configuration rebuilds the map with
		// fresh states.
		if (Objects.equals(vpnConfiguration, this.vpnConfiguration)) {
			return;
		}

		this.vpnConfiguration = vpnConfiguration;
		setCertificates();
	}

	// Runs the given action once every certificate task has finished, successfully or not
	private static class CompletionListener implements BackgroundTask.TaskListener<CertificatePolicyState> {

		private final Runnable onCompleted;
		/**
		 * Taken from the map size when the listener is built. Callers only build one for a
		 * non-empty map, because the action runs when the completed count reaches this value and
		 * that count only rises on task callbacks.
		 */
		private final int taskCount;

		/**
		 * Counts callbacks of either kind. For example, with three tasks, two successes and one
		 * failure bring it to three and trigger the action exactly once.
		 */
		private int completed;

		CompletionListener(Map<CertificateModel, CertificatePolicyState> certificateMap, Runnable onCompleted) {
			taskCount = certificateMap.size();
			this.onCompleted = onCompleted;
		}

		private void onCompleted() {
			completed++;
			if (completed == taskCount) {
				onCompleted.run();
			}
		}

		@Override
		public void onFailure(BackgroundTask task, TaskResult result) {
			onCompleted();
		}

		@Override
		public void onSuccess(BackgroundTask task, CertificatePolicyState certificatePolicyState) {
			onCompleted();
		}
	}
}
