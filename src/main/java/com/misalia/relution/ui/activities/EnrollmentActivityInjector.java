/*
 * Writes three dependencies into EnrollmentActivity fields: the Navigator into navigator, the
 * PermissionHelper into enrollmentChecker and the SecurityStorage into enrollmentManager. Each
 * static setter assigns one field without checks, so the calls may come in any order.
 */
package com.misalia.relution.ui.activities;

import app.auth.SecurityStorage;

import permissions.PermissionHelper;

import app.navigation.Navigator;

import dagger.MembersInjector;

public abstract class EnrollmentActivityInjector implements MembersInjector<EnrollmentActivity> {

    public static void injectPreferences(EnrollmentActivity instance, Navigator preferences) {
        instance.navigator = preferences;
    }

    public static void injectNavigator(EnrollmentActivity instance, PermissionHelper navigator) {
        instance.enrollmentChecker = navigator;
    }

    public static void injectSessionStore(EnrollmentActivity instance, SecurityStorage sessionStore) {
        instance.enrollmentManager = sessionStore;
    }
}
