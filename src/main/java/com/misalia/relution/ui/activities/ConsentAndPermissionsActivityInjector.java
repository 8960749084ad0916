/*
 * Gives ConsentAndPermissionsActivity its Navigator and PermissionHelper by writing them into the
 * navigator and permissionHelper fields. Each static setter is independent and checks nothing, as
 * in a Dagger members injector.
 */
package com.misalia.relution.ui.activities;

import permissions.PermissionHelper;

import app.navigation.Navigator;

import dagger.MembersInjector;

public abstract class ConsentAndPermissionsActivityInjector implements MembersInjector<ConsentAndPermissionsActivity> {

    public static void injectPreferences(ConsentAndPermissionsActivity instance, Navigator preferences) {
        instance.navigator = preferences;
    }

    public static void injectSessionStore(ConsentAndPermissionsActivity instance, PermissionHelper sessionStore) {
        instance.permissionHelper = sessionStore;
    }
}
