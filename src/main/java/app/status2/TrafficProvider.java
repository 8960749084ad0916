package app.status2;

import app.kiosk3.PropertyProviders.PropertyProvider;

/**
 * Provides wake lock and network traffic properties
 */
public interface TrafficProvider extends PropertyProvider {
}
