/*
 * Marker interface: an installer is a DeviceStorageApi.
 */
package app.install;

import app.policy.DeviceStorageApi;

public interface Installer extends DeviceStorageApi {}
