/*
 * Serves the credentials holder from memory, building it from the session in SecurityStorage the
 * first time getCredentials finds nothing cached; setCredentials replaces the cached holder
 * directly.
 */
package app.auth;

import com.misalia.relution.model.security.Session;

import credentials.CredentialsHolder;
import credentials.CredentialsHolderImpl;

public class CachedCredentialsProvider implements CredentialsProvider {

    private final SecurityStorage securityStorage;

    private CredentialsHolder cachedCredentials;

    public CachedCredentialsProvider(SecurityStorage securityStorage) {
        this.securityStorage = securityStorage;
    }

    private CredentialsHolder loadCredentials() {
        Session session = securityStorage.loadCredentials();
        return new CredentialsHolderImpl(session);
    }

    @Override
    public CredentialsHolder getCredentials() {
        // A null cache, including one left by setCredentials(null), makes the next call load a
        // fresh holder from storage.
        if (cachedCredentials == null)
            cachedCredentials = loadCredentials();
        return cachedCredentials;
    }

    @Override
    public void setCredentials(CredentialsHolder credentials) {
        cachedCredentials = credentials;
    }
}
