package app.kiosk2;

import app.kiosk3.PropertyProviders;

import base.BaseProviderActivity;

/**
 * Base of the statistics screens that list the properties of a statistics provider.
 */
public abstract class ScreenActivity extends BaseProviderActivity {

    /**
     * @return the provider of the listed statistics
     */
    protected abstract PropertyProviders.PropertyProvider getStatisticsScreen();

    @Override
    protected PropertyProviders.PropertyProvider getProvider() {
        return getStatisticsScreen();
    }
}
