/*
 * Gives HostInfoActivity a NetworkStatusProvider as presenter, a RelutionRequestFactory as
 * authorizationLoader and a Volley RequestQueue as requestQueue, each through one static setter
 * that assigns the field directly. Nothing is validated, and the setters do not depend on one
 * another.
 */
package com.misalia.relution.ui.activities;

import app.codec.RelutionRequestFactory;

import app.status2.NetworkStatusProvider;

import com.android.volley.RequestQueue;

import dagger.MembersInjector;

public abstract class HostInfoActivityInjector implements MembersInjector<HostInfoActivity> {

    public static void injectHostInfoRepository(HostInfoActivity instance, NetworkStatusProvider hostInfoRepository) {
        instance.presenter = hostInfoRepository;
    }

    public static void injectAccountRepository(HostInfoActivity instance, RelutionRequestFactory accountRepository) {
        instance.authorizationLoader = accountRepository;
    }

    public static void injectRequestQueue(HostInfoActivity instance, RequestQueue requestQueue) {
        instance.requestQueue = requestQueue;
    }
}
