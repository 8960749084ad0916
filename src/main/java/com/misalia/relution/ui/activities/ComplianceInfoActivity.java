/*
 * Gives its base screen ComplianceProvider and, in fetchData, queues a request for the current
 * authorization and shows loading. Success and error both end in onRequestDone, and the
 * authorization response is not otherwise read.
 */
package com.misalia.relution.ui.activities;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.codec.RelutionRequestFactory;
import base.BaseProviderActivity;
import app.request.RelutionRequest;
import app.status2.ComplianceProvider;
import com.misalia.relution.net.responses.AuthorizationResponse;

public class ComplianceInfoActivity extends BaseProviderActivity
        implements RelutionRequest.ResponseCallback {

    ComplianceProvider accountRepository;

    RequestQueue requestQueue;

    RelutionRequestFactory authApi;

    @Override
    protected ComplianceProvider getProvider() {
        return this.accountRepository;
    }

    public void onAuthorized(AuthorizationResponse response) {
        this.onRequestDone();
    }

    @Override
    protected void fetchData() {
        RelutionRequest request = this.authApi.fetchCurrentAuthorization(this);
        // The request is built with this activity as callback, so Volley reports back through
        // onResponse or onErrorResponse.
        this.requestQueue.add(request);

        this.showLoading();
    }

    // Volley

    @Override
    public void onErrorResponse(VolleyError error) {
        this.onRequestDone();
    }

    @Override
    public void onResponse(Object response) {
        // The Volley response is cast to AuthorizationResponse before the handoff.
        this.onAuthorized((AuthorizationResponse) response);
    }
}
