package app.auth;

import app.policy.DeviceManager;
import app.policy.NetworkManager;
import app.policy.SettingsStore;

import app.codec.RelutionRequestFactory;

import com.misalia.relution.model.security.SessionManager;

/**
 * Injection provider that assembles a SessionManager from eight dependencies, each held as an
 * untyped provider and resolved only when get is called, so each call builds a new manager from
 * whatever the providers return at that moment. The constructor and create only store the
 * providers; createManager is the static path for callers that already have the typed objects. The
 * parameter order of the constructor, create and createManager must stay aligned, since the
 * arguments are passed by position.
 */
public final class SecurityServicesFactory implements javax.inject.Provider
{
    /**
     * The providers are raw types, so what they return is checked only by the casts in get, at
     * runtime.
     */
    private final inject.Provider httpQueueProvider;
    private final inject.Provider credentialsStoreProvider;
    private final inject.Provider securityStorageProvider;
    private final inject.Provider credentialsProviderProvider;
    private final inject.Provider apiProvider;
    private final inject.Provider serverRepositoryProvider;
    private final inject.Provider pushProvider;
    private final inject.Provider syncProvider;

    /**
     * Only stores the providers; none is called here, so each dependency is resolved later in get.
     */
    public SecurityServicesFactory(
            inject.Provider httpQueueProvider,
            inject.Provider credentialsStoreProvider,
            inject.Provider securityStorageProvider,
            inject.Provider credentialsProviderProvider,
            inject.Provider apiProvider,
            inject.Provider serverRepositoryProvider,
            inject.Provider pushProvider,
            inject.Provider syncProvider)
    {
        this.httpQueueProvider = httpQueueProvider;
        this.credentialsStoreProvider = credentialsStoreProvider;
        this.securityStorageProvider = securityStorageProvider;
        this.credentialsProviderProvider = credentialsProviderProvider;
        this.apiProvider = apiProvider;
        this.serverRepositoryProvider = serverRepositoryProvider;
        this.pushProvider = pushProvider;
        this.syncProvider = syncProvider;
    }

    public static SecurityServicesFactory create(
            inject.Provider httpQueueProvider,
            inject.Provider credentialsStoreProvider,
            inject.Provider securityStorageProvider,
            inject.Provider credentialsProviderProvider,
            inject.Provider apiProvider,
            inject.Provider serverRepositoryProvider,
            inject.Provider pushProvider,
            inject.Provider syncProvider)
    {
        return new SecurityServicesFactory(
                httpQueueProvider, credentialsStoreProvider, securityStorageProvider,
                credentialsProviderProvider, apiProvider, serverRepositoryProvider,
                pushProvider, syncProvider
        );
    }

    /**
     * Passes its eight arguments to the SessionManager constructor unchanged and in the same
     * order, so it can be called directly with typed objects, without the providers.
     */
    public static SessionManager createManager(
            com.android.volley.RequestQueue httpQueue,
            CredentialsStore credentialsStore,
            SecurityStorage securityStorage,
            CredentialsProvider credentialsProvider,
            DeviceManager dms,
            SettingsStore settingsCache,
            NetworkManager networkManager,
            RelutionRequestFactory relutionRequestFactory)
    {
        return new SessionManager(
                httpQueue, credentialsStore, securityStorage,
                credentialsProvider, dms, settingsCache,
                networkManager, relutionRequestFactory
        );
    }

    /**
     * Each provider is cast in constructor order, so the value from apiProvider becomes the
     * DeviceManager, serverRepositoryProvider's the SettingsStore, pushProvider's the
     * NetworkManager, and syncProvider's the RelutionRequestFactory. Changing that order changes
     * which object fills each argument.
     */
    @Override
    public SessionManager get() {
        // Each call asks every provider again, so the manager gets whatever instances those
        // providers hand out, shared or fresh; a value of the wrong type fails its cast with
        // ClassCastException before the manager is built.
        return createManager(
                (com.android.volley.RequestQueue)httpQueueProvider.get(),
                (CredentialsStore)credentialsStoreProvider.get(),
                (SecurityStorage)securityStorageProvider.get(),
                (CredentialsProvider)credentialsProviderProvider.get(),
                (DeviceManager)apiProvider.get(),
                (SettingsStore)serverRepositoryProvider.get(),
                (NetworkManager)pushProvider.get(),
                (RelutionRequestFactory)syncProvider.get()
        );
    }
}
