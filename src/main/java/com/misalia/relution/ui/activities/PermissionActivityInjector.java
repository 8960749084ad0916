/*
 * One static setter that writes an ActionHandler into PermissionActivity's permissionHelper field,
 * as a Dagger members injector would.
 */
package com.misalia.relution.ui.activities;

import app.policy.ActionHandler;

import dagger.MembersInjector;

public abstract class PermissionActivityInjector implements MembersInjector<PermissionActivity> {

    public static void injectPermissionStore(PermissionActivity instance, ActionHandler permissionHelper) {
        instance.permissionHelper = permissionHelper;
    }
}
