/*
 * Marker interface adding no members to PropertyProvider, giving its implementations a separate
 * type.
 */
package app.status2;

import app.kiosk3.PropertyProviders.PropertyProvider;

public interface AppInfoProvider extends PropertyProvider {
}
