package app.status2;

import app.kiosk3.PropertyProviders.PropertyProvider;

/**
 * Provides the compliance properties
 */
public interface ComplianceProvider extends PropertyProvider {
}
