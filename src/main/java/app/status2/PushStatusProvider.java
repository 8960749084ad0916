package app.status2;

import app.kiosk3.PropertyProviders.PropertyProvider;

/**
 * Provides the push properties
 */
public interface PushStatusProvider extends PropertyProvider {
}
