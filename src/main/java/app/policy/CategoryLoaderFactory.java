/*
 * Dagger-style factory for CategoryLoader. It holds seven raw providers; get resolves each one,
 * casts it, and passes the results to newInstance, which calls the CategoryLoader constructor by
 * position. Each get call builds a new CategoryLoader.
 */
package app.policy;

import app.codec.RelutionRequestFactory;

import com.android.volley.RequestQueue;

import storage.KeyValueStore;

import app.auth.SecurityStorage;

public final class CategoryLoaderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider requestQueueProvider;
    private final javax.inject.Provider securityStorageProvider;
    /**
     * Supplies the SettingsStore that CategoryLoader uses to fetch the category settings.
     */
    private final javax.inject.Provider settingsCacheProvider;
    /**
     * Supplies the DeviceStateUseCase that CategoryLoader uses as its offline queue.
     */
    private final javax.inject.Provider pendingRequestServiceProvider;
    /**
     * Supplies the KeyValueStore that holds the saved categories.json response.
     */
    private final javax.inject.Provider keyValueStoreProvider;
    private final javax.inject.Provider networkMonitorProvider;
    private final javax.inject.Provider relutionRequestFactoryProvider;

    /**
     * Only stores the providers; none is called until get.
     */
    public CategoryLoaderFactory(
        javax.inject.Provider requestQueueProvider,
        javax.inject.Provider securityStorageProvider,
        javax.inject.Provider settingsCacheProvider,
        javax.inject.Provider pendingRequestServiceProvider,
        javax.inject.Provider keyValueStoreProvider,
        javax.inject.Provider networkMonitorProvider,
        javax.inject.Provider relutionRequestFactoryProvider
    ) {
        this.requestQueueProvider = requestQueueProvider;
        this.securityStorageProvider = securityStorageProvider;
        this.settingsCacheProvider = settingsCacheProvider;
        this.pendingRequestServiceProvider = pendingRequestServiceProvider;
        this.keyValueStoreProvider = keyValueStoreProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.relutionRequestFactoryProvider = relutionRequestFactoryProvider;
    }

    public static CategoryLoaderFactory create(
        javax.inject.Provider requestQueueProvider,
        javax.inject.Provider securityStorageProvider,
        javax.inject.Provider settingsCacheProvider,
        javax.inject.Provider pendingRequestServiceProvider,
        javax.inject.Provider keyValueStoreProvider,
        javax.inject.Provider networkMonitorProvider,
        javax.inject.Provider relutionRequestFactoryProvider
    ) {
        return new CategoryLoaderFactory(
            requestQueueProvider,
            securityStorageProvider,
            settingsCacheProvider,
            pendingRequestServiceProvider,
            keyValueStoreProvider,
            networkMonitorProvider,
            relutionRequestFactoryProvider
        );
    }

    /**
     * Parameter order must match CategoryLoader's constructor: request queue, security storage,
     * settings store, offline use case, key-value store, network manager, request factory.
     */
    public static CategoryLoader newInstance(
        RequestQueue requestQueue,
        SecurityStorage securityStorage,
        SettingsStore settingsCache,
        DeviceStateUseCase pendingRequestService,
        KeyValueStore keyValueStore,
        NetworkManager networkMonitor,
        RelutionRequestFactory relutionRequestFactory
    ) {
        return new CategoryLoader(
            requestQueue,
            securityStorage,
            settingsCache,
            pendingRequestService,
            keyValueStore,
            networkMonitor,
            relutionRequestFactory
        );
    }

    /**
     * Raw providers return Object, so each cast checks the bound type here and throws
     * ClassCastException if a binding supplies something else.
     */
    @Override
    public CategoryLoader get() {
        return newInstance(
            (RequestQueue) requestQueueProvider.get(),
            (SecurityStorage) securityStorageProvider.get(),
            (SettingsStore) settingsCacheProvider.get(),
            (DeviceStateUseCase) pendingRequestServiceProvider.get(),
            (KeyValueStore) keyValueStoreProvider.get(),
            (NetworkManager) networkMonitorProvider.get(),
            (RelutionRequestFactory) relutionRequestFactoryProvider.get()
        );
    }
}
