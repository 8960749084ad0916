/*
 * Injection provider that builds a new DefaultSessionHolder on each get call from the
 * CredentialsStore supplied by the wrapped provider.
 */
package app.auth;

import com.misalia.relution.model.security.DefaultSessionHolder;

public final class SecurityManagerFactory implements javax.inject.Provider
{
    private final inject.Provider provider;

    public SecurityManagerFactory(inject.Provider credentialsStoreProvider) {
        this.provider = credentialsStoreProvider;
    }

    public static SecurityManagerFactory create(inject.Provider credentialsStoreProvider) {
        return new SecurityManagerFactory(credentialsStoreProvider);
    }

    public static DefaultSessionHolder createSecurityManager(CredentialsStore store) {
        return new DefaultSessionHolder(store);
    }

    @Override
    public DefaultSessionHolder get() {
        // The raw provider's value is cast to CredentialsStore; another type fails with
        // ClassCastException before the holder is built.
        return createSecurityManager((CredentialsStore)provider.get());
    }
}
