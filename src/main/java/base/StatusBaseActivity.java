package base;

import app.kiosk3.PropertyProviders;

/**
 * Base of the status screens that fetch the current authorization before they show their
 * presenter's properties.
 */
public abstract class StatusBaseActivity extends BaseProviderActivity {

    /**
     * @return the provider of the listed properties
     */
    protected abstract PropertyProviders.PropertyProvider getPresenter();

    /**
     * Fetches the current authorization; the subclass shows the loading state until the answer.
     */
    protected abstract void startAuthorization();

    @Override
    protected PropertyProviders.PropertyProvider getProvider() {
        return getPresenter();
    }

    @Override
    protected void fetchData() {
        startAuthorization();
    }
}
