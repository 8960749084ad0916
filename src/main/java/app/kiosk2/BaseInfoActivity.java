package app.kiosk2;

import app.kiosk3.PropertyProviders;

import base.BaseProviderActivity;

/**
 * Base of the info screens that list their presenter's properties.
 */
public abstract class BaseInfoActivity extends BaseProviderActivity {

    /**
     * @return the provider of the listed properties
     */
    protected abstract PropertyProviders.PropertyProvider getPresenter();

    @Override
    protected PropertyProviders.PropertyProvider getProvider() {
        return getPresenter();
    }
}
