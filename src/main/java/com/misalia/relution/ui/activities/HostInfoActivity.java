/*
 * Shows a status screen that loads the current authorization in the background. startAuthorization
 * queues the request and shows a loading state. Either onResponse or onErrorResponse hides it
 * again, and the response content itself is not used.
 */
package com.misalia.relution.ui.activities;

import base.StatusBaseActivity;
import app.codec.RelutionRequestFactory;
import app.request.RelutionRequest;
import app.status2.NetworkStatusProvider;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.net.responses.AuthorizationResponse;

public class HostInfoActivity extends StatusBaseActivity implements RelutionRequest.ResponseCallback<AuthorizationResponse> {

  NetworkStatusProvider presenter;
  RequestQueue requestQueue;
  RelutionRequestFactory authorizationLoader;

  @Override
  protected NetworkStatusProvider getPresenter() {
    return presenter;
  }

  public void onAuthorizationLoaded(final AuthorizationResponse response) {
    hideLoading();
  }

  @Override
  protected void startAuthorization() {
    // This activity is passed as the callback, so Volley delivers the result to onResponse or
    // onErrorResponse below.
    RelutionRequest<AuthorizationResponse> request = authorizationLoader.fetchCurrentAuthorization(this);
    requestQueue.add(request);
    showLoading();
  }

  @Override
  public void onErrorResponse(final VolleyError error) {
    hideLoading();
  }

  @Override
  public void onResponse(final AuthorizationResponse response) {
    onAuthorizationLoaded(response);
  }
}
