/*
 * Fixed configuration details for the device admin policy, built with its resource id and constant
 * UUID.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

public class DeviceAdminConfiguration extends BaseConfigurationDetails {

	public static final String UUID = "00000000-0000-0000-0000-000000000000";

	public DeviceAdminConfiguration() {
		super(ResourceIds.DeviceAdmin, UUID);
	}
}
