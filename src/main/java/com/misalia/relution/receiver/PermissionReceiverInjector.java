/*
 * Single static setter that stores an ActionHandler in the permissionManager field of a
 * PermissionReceiver, assigning it unchanged with no null check.
 */
package com.misalia.relution.receiver;

import dagger.MembersInjector;
import app.policy.ActionHandler;

/**
 * Injector for field injection into PermissionReceiver.
 */
public abstract class PermissionReceiverInjector implements MembersInjector {

    public static void injectMessageHandler(PermissionReceiver instance, ActionHandler permissionManager) {
        instance.permissionManager = permissionManager;
    }
}
