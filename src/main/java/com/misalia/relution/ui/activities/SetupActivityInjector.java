/*
 * One static setter, shaped like a Dagger members injector, that puts a Navigator into
 * SetupActivity's permissionLauncher field.
 */
package com.misalia.relution.ui.activities;

import app.navigation.Navigator;

import dagger.MembersInjector;

public abstract class SetupActivityInjector implements MembersInjector<SetupActivity> {

    public static void injectPreferences(SetupActivity instance, Navigator preferences) {
        instance.permissionLauncher = preferences;
    }
}
