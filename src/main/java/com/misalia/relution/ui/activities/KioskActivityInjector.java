/*
 * Static setters, shaped like a Dagger members injector, that fill seven package-visible fields of
 * KioskActivity. These are the kiosk badge holder and activity host, the network state, a device
 * policy helper, a request factory, a Volley queue and the security storage. Each setter assigns
 * exactly one field without checks, so any order works and a null argument leaves its field null.
 */
package com.misalia.relution.ui.activities;

import app.action3.KioskActivityHost;

import app.auth.SecurityStorage;

import app.codec.RelutionRequestFactory;

import app.kiosk.KioskBadgeHolder;

import app.policy.DevicePolicyHelper;
import app.policy.NetworkManager;

import com.android.volley.RequestQueue;

import dagger.MembersInjector;

public abstract class KioskActivityInjector implements MembersInjector<KioskActivity> {

    public static void injectKioskBuilder(KioskActivity instance, KioskBadgeHolder kioskProvider) {
        instance.kioskProvider = kioskProvider;
    }

    public static void injectKioskRepository(KioskActivity instance, KioskActivityHost kioskConfigHelper) {
        instance.kioskConfigHelper = kioskConfigHelper;
    }

    public static void injectDeviceState(KioskActivity instance, NetworkManager networkState) {
        instance.networkState = networkState;
    }

    public static void injectPolicyStore(KioskActivity instance, DevicePolicyHelper kioskStore) {
        instance.kioskStore = kioskStore;
    }

    /**
     * The RelutionRequestFactory goes into deviceRequestFactory, whatever the method name
     * suggests.
     */
    public static void injectAccountRepository(KioskActivity instance, RelutionRequestFactory accountRepository) {
        instance.deviceRequestFactory = accountRepository;
    }

    public static void injectRequestQueue(KioskActivity instance, RequestQueue requestQueue) {
        instance.requestQueue = requestQueue;
    }

    public static void injectSessionStore(KioskActivity instance, SecurityStorage sessionStore) {
        instance.enrollmentManager = sessionStore;
    }
}
