package app.status2;

import app.kiosk3.PropertyProviders.PropertyProvider;

/**
 * Provides app and OS version properties
 */
public interface DeviceProvider extends PropertyProvider {
}
