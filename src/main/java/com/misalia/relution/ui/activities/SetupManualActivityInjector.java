/*
 * Static setters, each writing one dependency into a field of SetupManualActivity. Go by the
 * field, not the method name: injectSettingsStore stores a NetworkManager in sessionManager,
 * injectSessionManager stores the request factory in apiClient, and the Navigator goes to router.
 */
package com.misalia.relution.ui.activities;

import app.codec.RelutionRequestFactory;
import com.android.volley.RequestQueue;
import dagger.MembersInjector;
import app.policy.NetworkManager;
import app.navigation.Navigator;

/**
 * Sets the injected fields of {@link SetupManualActivity}.
 */
public abstract class SetupManualActivityInjector implements MembersInjector {
    /**
     * The target fields must stay reachable from this package for these assignments to compile.
     */
    public static void injectNavigator(final SetupManualActivity activity, final Navigator navigator) {
        activity.router = navigator;
    }

    public static void injectSettingsStore(final SetupManualActivity activity, final NetworkManager settingsStore) {
        activity.sessionManager = settingsStore;
    }

    public static void injectSessionManager(final SetupManualActivity activity, final RelutionRequestFactory sessionManager) {
        activity.apiClient = sessionManager;
    }

    public static void injectRequestQueue(final SetupManualActivity activity, final RequestQueue requestQueue) {
        activity.requestQueue = requestQueue;
    }
}
