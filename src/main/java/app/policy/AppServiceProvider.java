/*
 * Builds an AppVersionService for dependency injection from eleven providers: context, kiosk host,
 * store application manager, credentials, download manager, app directories, event bus, network
 * manager, device policy helper, request factory and security storage. get resolves each provider
 * on every call and passes the values by position to provideInstance, which always constructs a
 * new service. No instance is cached in this class.
 */
package app.policy;

import android.content.Context;

import app.action3.KioskActivityHost;
import app.auth.CredentialsProvider;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import org.greenrobot.eventbus.EventBus;
import dagger.internal.Factory;
import app.files.AppDirectories;
import javax.inject.Provider;

public final class AppServiceProvider implements Factory {
    private final Provider kioskHostProvider;
    private final Provider storeManagerProvider;
    private final Provider contextProvider;
    private final Provider credentialsProvider;
    private final Provider downloadManagerProvider;
    private final Provider appDirectoriesProvider;
    private final Provider eventBusProvider;
    private final Provider networkMonitorProvider;
    private final Provider devicePolicyHelperProvider;
    private final Provider securityStorageProvider;
    private final Provider requestFactoryProvider;

    /**
     * The n-th constructor argument feeds the n-th parameter of provideInstance, so the tenth
     * argument must be the request factory and the eleventh the security storage. The raw Provider
     * types leave this order unchecked until the casts in get run.
     */
    public AppServiceProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11) {
        this.contextProvider = provider;
        this.kioskHostProvider = provider2;
        this.storeManagerProvider = provider3;
        this.credentialsProvider = provider4;
        this.downloadManagerProvider = provider5;
        this.appDirectoriesProvider = provider6;
        this.eventBusProvider = provider7;
        this.networkMonitorProvider = provider8;
        this.devicePolicyHelperProvider = provider9;
        this.requestFactoryProvider = provider10;
        this.securityStorageProvider = provider11;
    }

    public static AppServiceProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11) {
        return new AppServiceProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
    }

    /**
     * Only AppVersionService keeps the event bus for itself; the other ten arguments are handed on
     * to the AppInstaller superclass.
     */
    public static AppVersionService provideInstance(Context context, KioskActivityHost kioskActivityHost, StoreApplicationManager storeApplicationManager, CredentialsProvider credentialsProvider, AppDownloadManager appDownloadManager, AppDirectories appDirectories, EventBus eventBus, NetworkManager networkMonitor, DevicePolicyHelper devicePolicyHelper, RelutionRequestFactory relutionRequestFactory, SecurityStorage securityStorage) {
        return new AppVersionService(context, kioskActivityHost, storeApplicationManager, credentialsProvider, appDownloadManager, appDirectories, eventBus, networkMonitor, devicePolicyHelper, relutionRequestFactory, securityStorage);
    }

    @Override
    public AppVersionService get() {
        // A provider that returns the wrong type fails here with a ClassCastException, not when
        // the providers are wired up.
        return provideInstance((Context) this.contextProvider.get(), (KioskActivityHost) this.kioskHostProvider.get(), (StoreApplicationManager) this.storeManagerProvider.get(), (CredentialsProvider) this.credentialsProvider.get(), (AppDownloadManager) this.downloadManagerProvider.get(), (AppDirectories) this.appDirectoriesProvider.get(), (EventBus) this.eventBusProvider.get(), (NetworkManager) this.networkMonitorProvider.get(), (DevicePolicyHelper) this.devicePolicyHelperProvider.get(), (RelutionRequestFactory) this.requestFactoryProvider.get(), (SecurityStorage) this.securityStorageProvider.get());
    }
}
