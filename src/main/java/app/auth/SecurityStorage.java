/*
 * Contract for persisting the Session and rebuilding it from Credentials, with a StateFlow through
 * which observers see the current session.
 */
package app.auth;

import com.misalia.relution.model.security.Session;

import kotlinx.coroutines.flow.StateFlow;

public interface SecurityStorage {

    Session loadCredentials();

    void saveCredentials(Session session);

    Session updateCredentials(Credentials credentials);

    void clear();

    void wipe();

    void setServerUrl(String serverUrl);

    void initialize();

    StateFlow<Session> getSecureStorage();
}
