/*
 * Reprocesses stored work when permission is denied. On the ACTION_PERMISSION_DENIED broadcast it
 * asks ActionHandler to process its stored actions, and it ignores every other action.
 */
package com.misalia.relution.receiver;

import android.content.Context;
import android.content.Intent;

import base.BaseReceiver;

import app.policy.ActionHandler;

import util.IntentUtils;

import logging.Logger2;

import javax.inject.Inject;

public class PermissionReceiver extends BaseReceiver {

    @Inject ActionHandler permissionManager;

    /**
     * The broadcast does not say which permission was denied, so all stored actions are processed
     * again.
     */
    private void onPermissionDenied() {
        permissionManager.processStoredActions();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("PermissionReceiver.onReceive(%s)", intent);
        super.onReceive(context, intent);

        if (IntentUtils.isAction(intent, "com.misalia.relution.model.constants.ACTION_PERMISSION_DENIED")) {
            onPermissionDenied();
        }
    }
}
