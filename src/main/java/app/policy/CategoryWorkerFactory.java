/*
 * Dagger-style factory that builds a StoreApplicationManager from nine providers. get calls every
 * provider, casts the results and passes them to newInstance, which forwards them by position to
 * the StoreApplicationManager constructor. One input is a CategoryLoader, so resolving this
 * factory also resolves that loader's own binding.
 */
package app.policy;

import app.codec.RelutionRequestFactory;

import com.android.volley.RequestQueue;

import com.misalia.threading.TaskScheduler;

import storage.KeyValueStore;

import app.auth.CredentialsProvider;
import app.auth.SecurityStorage;

public final class CategoryWorkerFactory implements dagger.internal.Factory {
    private final javax.inject.Provider volleyQueueProvider;
    /**
     * Provider names differ from the types they supply. This one yields the SecurityStorage, the
     * next the CredentialsProvider, and the two after it the CategoryLoader and the KeyValueStore.
     */
    private final javax.inject.Provider categoryRepoProvider;
    private final javax.inject.Provider categoryCacheProvider;
    private final javax.inject.Provider categoryLoaderProvider;
    private final javax.inject.Provider cacheStoreProvider;
    /**
     * Yields the DeviceStateUseCase. threadingProvider yields the TaskScheduler that
     * StoreApplicationManager receives.
     */
    private final javax.inject.Provider offlineQueueProvider;
    private final javax.inject.Provider threadingProvider;
    private final javax.inject.Provider networkMonitorProvider;
    private final javax.inject.Provider requestBuilderProvider;

    /**
     * Only stores the providers; none is called here.
     */
    public CategoryWorkerFactory(
        javax.inject.Provider volleyQueueProvider,
        javax.inject.Provider categoryRepoProvider,
        javax.inject.Provider categoryCacheProvider,
        javax.inject.Provider categoryLoaderProvider,
        javax.inject.Provider cacheStoreProvider,
        javax.inject.Provider offlineQueueProvider,
        javax.inject.Provider threadingProvider,
        javax.inject.Provider networkMonitorProvider,
        javax.inject.Provider requestBuilderProvider
    ) {
        this.volleyQueueProvider = volleyQueueProvider;
        this.categoryRepoProvider = categoryRepoProvider;
        this.categoryCacheProvider = categoryCacheProvider;
        this.categoryLoaderProvider = categoryLoaderProvider;
        this.cacheStoreProvider = cacheStoreProvider;
        this.offlineQueueProvider = offlineQueueProvider;
        this.threadingProvider = threadingProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.requestBuilderProvider = requestBuilderProvider;
    }

    public static CategoryWorkerFactory create(
        javax.inject.Provider volleyQueueProvider,
        javax.inject.Provider categoryRepoProvider,
        javax.inject.Provider categoryCacheProvider,
        javax.inject.Provider categoryLoaderProvider,
        javax.inject.Provider cacheStoreProvider,
        javax.inject.Provider offlineQueueProvider,
        javax.inject.Provider threadingProvider,
        javax.inject.Provider networkMonitorProvider,
        javax.inject.Provider requestBuilderProvider
    ) {
        return new CategoryWorkerFactory(
            volleyQueueProvider,
            categoryRepoProvider,
            categoryCacheProvider,
            categoryLoaderProvider,
            cacheStoreProvider,
            offlineQueueProvider,
            threadingProvider,
            networkMonitorProvider,
            requestBuilderProvider
        );
    }

    /**
     * The parameters named categoryRepo and categoryCache receive the SecurityStorage and the
     * CredentialsProvider. Keep this order in step with StoreApplicationManager's constructor.
     */
    public static StoreApplicationManager newInstance(
        RequestQueue requestQueue,
        SecurityStorage categoryRepo,
        CredentialsProvider categoryCache,
        CategoryLoader categoryLoader,
        KeyValueStore cacheStore,
        DeviceStateUseCase pendingRequestService,
        TaskScheduler taskScheduler,
        NetworkManager networkMonitor,
        RelutionRequestFactory requestBuilder
    ) {
        return new StoreApplicationManager(
            requestQueue,
            categoryRepo,
            categoryCache,
            categoryLoader,
            cacheStore,
            pendingRequestService,
            taskScheduler,
            networkMonitor,
            requestBuilder
        );
    }

    /**
     * Each call resolves all nine providers and returns a new StoreApplicationManager. The casts
     * on the raw results throw ClassCastException if a binding supplies an unexpected type.
     */
    @Override
    public StoreApplicationManager get() {
        return newInstance(
            (RequestQueue) volleyQueueProvider.get(),
            (SecurityStorage) categoryRepoProvider.get(),
            (CredentialsProvider) categoryCacheProvider.get(),
            (CategoryLoader) categoryLoaderProvider.get(),
            (KeyValueStore) cacheStoreProvider.get(),
            (DeviceStateUseCase) offlineQueueProvider.get(),
            (TaskScheduler) threadingProvider.get(),
            (NetworkManager) networkMonitorProvider.get(),
            (RelutionRequestFactory) requestBuilderProvider.get()
        );
    }
}
