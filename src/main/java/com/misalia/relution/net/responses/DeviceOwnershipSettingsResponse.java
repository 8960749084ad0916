/*
 * Server response whose results list holds Settings.DeviceOwnership entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.Settings;

public class DeviceOwnershipSettingsResponse extends BaseResponseOfT<Settings.DeviceOwnership> {
}
