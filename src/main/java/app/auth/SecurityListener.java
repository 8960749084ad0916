/*
 * Callbacks raised for session changes, requests with a response callback, locking, and
 * credentials being loaded.
 */
package app.auth;

import app.request.RelutionRequest;

import com.misalia.relution.model.security.Session;

public interface SecurityListener {
    void onCredentialsChanged(Session session);

    void onRequest(RelutionRequest.ResponseCallback callback);

    void onLocked();

    void onCredentialsLoaded(Credentials credentials);
}
