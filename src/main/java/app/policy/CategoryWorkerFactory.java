package app.policy;

import app.codec.RelutionRequestFactory;

import com.android.volley.RequestQueue;

import com.misalia.threading.TaskScheduler;

import storage.KeyValueStore;

import app.auth.CredentialsProvider;
import app.auth.SecurityStorage;

/**
 * Builds a new StoreApplicationManager on each get(); the names categoryRepo and categoryCache
 * actually carry a SecurityStorage and a CredentialsProvider.
 */
public final class CategoryWorkerFactory implements b3.e_2 {
    private final c3.a_2 volleyQueueProvider;
    private final c3.a_2 categoryRepoProvider;
    private final c3.a_2 categoryCacheProvider;
    private final c3.a_2 categoryLoaderProvider;
    private final c3.a_2 cacheStoreProvider;
    private final c3.a_2 offlineQueueProvider;
    private final c3.a_2 threadingProvider;
    private final c3.a_2 networkMonitorProvider;
    private final c3.a_2 requestBuilderProvider;

    public CategoryWorkerFactory(
        c3.a_2 volleyQueueProvider,
        c3.a_2 categoryRepoProvider,
        c3.a_2 categoryCacheProvider,
        c3.a_2 categoryLoaderProvider,
        c3.a_2 cacheStoreProvider,
        c3.a_2 offlineQueueProvider,
        c3.a_2 threadingProvider,
        c3.a_2 networkMonitorProvider,
        c3.a_2 requestBuilderProvider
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
        c3.a_2 volleyQueueProvider,
        c3.a_2 categoryRepoProvider,
        c3.a_2 categoryCacheProvider,
        c3.a_2 categoryLoaderProvider,
        c3.a_2 cacheStoreProvider,
        c3.a_2 offlineQueueProvider,
        c3.a_2 threadingProvider,
        c3.a_2 networkMonitorProvider,
        c3.a_2 requestBuilderProvider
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
     * Parameter order matches the StoreApplicationManager constructor and the casts in get(); keep
     * all three in step.
     */
    public static StoreApplicationManager newInstance(
        RequestQueue requestQueue,
        SecurityStorage categoryRepo,
        CredentialsProvider categoryCache,
        CategoryLoader categoryLoader,
        KeyValueStore cacheStore,
        PendingRequestService pendingRequestService,
        TaskScheduler taskScheduler,
        NetworkMonitor networkMonitor,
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

    @Override
    public StoreApplicationManager get() {
        // Unchecked casts: a provider bound to the wrong type surfaces here as ClassCastException,
        // not at wiring time.
        return newInstance(
            (RequestQueue) volleyQueueProvider.get(),
            (SecurityStorage) categoryRepoProvider.get(),
            (CredentialsProvider) categoryCacheProvider.get(),
            (CategoryLoader) categoryLoaderProvider.get(),
            (KeyValueStore) cacheStoreProvider.get(),
            (PendingRequestService) offlineQueueProvider.get(),
            (TaskScheduler) threadingProvider.get(),
            (NetworkMonitor) networkMonitorProvider.get(),
            (RelutionRequestFactory) requestBuilderProvider.get()
        );
    }
}
