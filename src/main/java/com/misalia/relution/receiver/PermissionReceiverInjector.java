package com.misalia.relution.receiver;

import inject.FieldInjector;
import app.policy.ActionHandler;

/**
 * Injector for field injection into PermissionReceiver.
 */
public abstract class PermissionReceiverInjector implements FieldInjector {

    /**
     * The ActionHandler is assigned to permissionManager without a null check.
     */
    public static void injectMessageHandler(PermissionReceiver instance, ActionHandler permissionManager) {
        instance.permissionManager = permissionManager;
    }
}
