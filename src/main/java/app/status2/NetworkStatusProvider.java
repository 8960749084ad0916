package app.status2;

import app.kiosk3.PropertyProviders.PropertyProvider;

/**
 * Provides the network status properties
 */
public interface NetworkStatusProvider extends PropertyProvider {
}
