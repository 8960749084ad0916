/*
 * Re-sends an authenticated request after a fresh authentication. The constructor wraps the given
 * request in a new AuthenticatedRequest bound to the session storage and flags that copy as
 * auth-retried. When the authentication response arrives, it is applied to the stored credentials
 * and the copy is queued again. An error is delivered to the copy instead.
 */
package com.misalia.relution.model.security;

import app.auth.SecurityStorage;
import app.request.AuthenticatedRequest;
import app.request.RelutionRequest;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.net.responses.AuthenticationResponse;

public class AuthenticationListener implements RelutionRequest.ResponseCallback {

    private final RequestQueue requestQueue;
    private final AuthenticatedRequest request;
    private final SecurityStorage sessionHolder;

    public AuthenticationListener(RequestQueue requestQueue, AuthenticatedRequest request, SecurityStorage sessionHolder) {
        this.requestQueue = requestQueue;
        // The queued request is this copy, not the caller's object, so only the copy carries the
        // retried flag.
        this.request = new AuthenticatedRequest(request, sessionHolder);
        this.request.setAuthRetried(true);
        this.sessionHolder = sessionHolder;
    }

    public void handleAuthentication(AuthenticationResponse sessionResponse) {
        sessionHolder.loadCredentials().applySessionResponse(sessionResponse);
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        request.deliverError(volleyError);
    }

    @Override
    public void onResponse(Object o) {
        // Any response object that is not an AuthenticationResponse fails this cast with a
        // ClassCastException.
        handleAuthentication((AuthenticationResponse) o);
    }

}
