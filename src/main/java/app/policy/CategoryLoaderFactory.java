package app.policy;

import app.codec.RelutionRequestFactory;

import com.android.volley.RequestQueue;

import storage.KeyValueStore;

import app.auth.SecurityStorage;

/**
 * Builds a fresh CategoryLoader per get(), so each instance has its own cached category list and
 * callback queue.
 */
public final class CategoryLoaderFactory implements b3.e_2 {
    private final c3.a_2 requestQueueProvider;
    private final c3.a_2 securityStorageProvider;
    private final c3.a_2 settingsCacheProvider;
    private final c3.a_2 pendingRequestServiceProvider;
    private final c3.a_2 keyValueStoreProvider;
    private final c3.a_2 networkMonitorProvider;
    private final c3.a_2 relutionRequestFactoryProvider;

    public CategoryLoaderFactory(
        c3.a_2 requestQueueProvider,
        c3.a_2 securityStorageProvider,
        c3.a_2 settingsCacheProvider,
        c3.a_2 pendingRequestServiceProvider,
        c3.a_2 keyValueStoreProvider,
        c3.a_2 networkMonitorProvider,
        c3.a_2 relutionRequestFactoryProvider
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
        c3.a_2 requestQueueProvider,
        c3.a_2 securityStorageProvider,
        c3.a_2 settingsCacheProvider,
        c3.a_2 pendingRequestServiceProvider,
        c3.a_2 keyValueStoreProvider,
        c3.a_2 networkMonitorProvider,
        c3.a_2 relutionRequestFactoryProvider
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
     * The argument order follows the CategoryLoader constructor; keep it matching the casts in
     * get().
     */
    public static CategoryLoader newInstance(
        RequestQueue requestQueue,
        SecurityStorage securityStorage,
        SettingsCache settingsCache,
        PendingRequestService pendingRequestService,
        KeyValueStore keyValueStore,
        NetworkMonitor networkMonitor,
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

    @Override
    public CategoryLoader get() {
        // A wrongly typed provider binding shows up here as ClassCastException.
        return newInstance(
            (RequestQueue) requestQueueProvider.get(),
            (SecurityStorage) securityStorageProvider.get(),
            (SettingsCache) settingsCacheProvider.get(),
            (PendingRequestService) pendingRequestServiceProvider.get(),
            (KeyValueStore) keyValueStoreProvider.get(),
            (NetworkMonitor) networkMonitorProvider.get(),
            (RelutionRequestFactory) relutionRequestFactoryProvider.get()
        );
    }
}
