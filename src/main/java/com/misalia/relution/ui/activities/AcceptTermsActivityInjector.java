/*
 * Static setters, shaped like a Dagger members injector, that write five dependencies onto
 * package-visible fields of AcceptTermsAndConditionsActivity. Each call assigns one field without
 * validation, so a null argument leaves that field null and the calls can come in any order.
 */
package com.misalia.relution.ui.activities;

import app.auth.SecurityStorage;

import permissions.PermissionHelper;

import app.navigation.Navigator;

import app.policy.CrashReporter;

import com.misalia.relution.MdmApplication;

import dagger.MembersInjector;

public abstract class AcceptTermsActivityInjector implements MembersInjector<AcceptTermsAndConditionsActivity> {

    /**
     * Method names do not follow the types they take; this one takes the CrashReporter.
     */
    public static void injectTermsRepository(AcceptTermsAndConditionsActivity instance, CrashReporter helper) {
        instance.setupHelper = helper;
    }

    public static void injectPreferences(AcceptTermsAndConditionsActivity instance, Navigator preferences) {
        instance.navigator = preferences;
    }

    public static void injectNavigator(AcceptTermsAndConditionsActivity instance, PermissionHelper navigator) {
        instance.permissionHelper = navigator;
    }

    public static void injectAppComponent(AcceptTermsAndConditionsActivity instance, MdmApplication applicationComponent) {
        instance.app = applicationComponent;
    }

    public static void injectSessionStore(AcceptTermsAndConditionsActivity instance, SecurityStorage sessionStore) {
        instance.securityManager = sessionStore;
    }
}
