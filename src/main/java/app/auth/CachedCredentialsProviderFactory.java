/*
 * Injection provider that builds a new CachedCredentialsProvider on each get call, taking a fresh
 * SecurityStorage from the wrapped provider each time.
 */
package app.auth;

public final class CachedCredentialsProviderFactory implements javax.inject.Provider
{
    private final inject.Provider storeProvider;

    public CachedCredentialsProviderFactory(inject.Provider credentialsStoreProvider) {
        this.storeProvider = credentialsStoreProvider;
    }

    public static CachedCredentialsProviderFactory create(inject.Provider credentialsStoreProvider) {
        return new CachedCredentialsProviderFactory(credentialsStoreProvider);
    }

    public static CachedCredentialsProvider createCached(SecurityStorage store) {
        return new CachedCredentialsProvider(store);
    }

    @Override
    public CachedCredentialsProvider get() {
        // The raw provider's value is cast, so anything other than a SecurityStorage fails here
        // with ClassCastException.
        return createCached((SecurityStorage)storeProvider.get());
    }
}
