package app.kiosk2;

import app.kiosk3.PropertyProviders;

import base.BaseProviderActivity;

/**
 * Base of the status screens that list the properties of a status provider.
 */
public abstract class StatusProviderActivity extends BaseProviderActivity {

    /**
     * @return the provider of the listed properties
     */
    protected abstract PropertyProviders.PropertyProvider getStatusProvider();

    @Override
    protected PropertyProviders.PropertyProvider getProvider() {
        return getStatusProvider();
    }
}
