/*
 * Policy service for device administrator rights, with a fixed configuration that supplies its
 * name and UUID. It reports the admin and Knox license status as properties. Compliance flags a
 * missing admin or an invalid enterprise license, and enforcement prompts the user for whichever
 * is missing. Enabling and disabling change nothing on the device and succeed at once.
 */
package com.misalia.relution.model.policies;

import app.database.AppDatabase;

import app.action3.Entity2;

import app.auth.SecurityStorage;

import app.res.ResourceIds;

import android.content.Context;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

public class DeviceAdminConfigurationService extends AbstractPolicyService {

	private static final String REASON_RESOLVED = "The application has been granted administrative privileges.";

	private final DeviceAdminConfiguration deviceAdminConfiguration;

	public DeviceAdminConfigurationService(
			SecurityStorage sessionHolder,
			AppDatabase appDatabase) {

		super(sessionHolder, appDatabase);

		this.deviceAdminConfiguration = new DeviceAdminConfiguration();
	}

	@Override
	protected void addProperties(
			Context context,
			PolicyProperties properties) {

		// The first property reflects whether the app currently holds device admin rights.
		properties.add(MdmApplication.hasDeviceAdmin(), ResourceIds.ActiveDeviceAdmin);

		// Knox is shown as an error only when it is available but its license is not valid.
		if (MdmApplication.isKnoxAvailable() && !MdmApplication.isLicenseValid()) {
			properties.addError(ResourceIds.Knox);
		} else {
			properties.add(ResourceIds.Knox);
		}

		if (!MdmApplication.hasDeviceAdmin()) {
			properties.addError(ResourceIds.Hint);
		} else {
			properties.addInfo(ResourceIds.Hint);
		}
	}

	@Override
	public void checkCompliance(
			ViolationBuilder complianceBuilder) {

		// Missing device admin is checked first, so the license violation is reported only once
		// admin rights exist; either one becomes a violation after 15 minutes pending.
		if (!MdmApplication.hasDeviceAdmin()) {
			complianceBuilder.setNoDeviceAdmin(true);
			complianceBuilder.setViolatedIfPendingAfter(15, TimeUnit.MINUTES);
		} else if (MdmApplication.hasEnterpriseLicense() && !MdmApplication.isLicenseValid()) {
			complianceBuilder.setNoSystemAdmin(true);
			complianceBuilder.setViolatedIfPendingAfter(15, TimeUnit.MINUTES);
		} else {
			complianceBuilder.resolve(REASON_RESOLVED);
		}
	}

	@Override
	public void doDisable(ConfigurationCallback callback) {
		// No device change is needed, so the callback commits the target status right away.
		callback.success();
	}

	@Override
	public void doEnable(ConfigurationCallback callback) {
		callback.success();
	}

	@Override
	public void doEnforce(
			ConfigurationCallback callback,
			Context context) {

		if (!MdmApplication.hasDeviceAdmin()) {
			Logger2.debug("Asked to resolve device admin violation, prompting for device admin.");
			MdmApplication.activateDeviceAdmin(context);
		} else if (MdmApplication.hasEnterpriseLicense() && !MdmApplication.isLicenseValid()) {
			Logger2.debug("Asked to resolve Enterprise license violation, prompting to accept license.");
			MdmApplication.activateKnoxLicense(true);
		}

		// completed() is used rather than success(), so enforcing never commits a target status;
		// the prompts finish later outside this callback.
		callback.completed();
	}

	@Override
	public String getDescription() {
		return this.getString(ResourceIds.DeviceAdminDescription);
	}

	@Override
	public int getExplanation() {
		return ResourceIds.DeviceAdminExplanation;
	}

	@Override
	public String getName() {
		return this.deviceAdminConfiguration.getName();
	}

	@Override
	public int getNameResId() {
		return this.deviceAdminConfiguration.getNameResId();
	}

	@Override
	public String getUuid() {
		return this.deviceAdminConfiguration.getUuid();
	}

	@Override
	public String getViolationType() {
		return "DEVICE_ADMINISTRATOR_DISABLED";
	}

	@Override
	public boolean isActive() {
		// isActive and isEnabled both read the same device admin flag from the stored credentials.
		return this.sessionHolder.loadCredentials().isDeviceAdminEnabled();
	}

	@Override
	public boolean isEnabled() {
		return this.sessionHolder.loadCredentials().isDeviceAdminEnabled();
	}

	@Override
	public boolean isMergeable(Entity2 entity) {
		// Every entity is accepted for merging.
		return true;
	}
}
