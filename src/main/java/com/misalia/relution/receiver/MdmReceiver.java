/*
 * Handles cancellation of an install notification. On the CANCEL_ACTION broadcast, the stored
 * action named by the UUID extra gets a message and internal state -1 and is saved. The same UUID
 * and message are then passed to ActionHandler to be requeued. A missing UUID or an unknown action
 * ends the handling silently.
 */
package com.misalia.relution.receiver;

import android.content.Context;
import android.content.Intent;

import base.BaseReceiver;

import app.dao.ActionDao;
import app.policy.ActionHandler;

import util.IntentUtils;

import logging.Logger2;

import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Inject;

public class MdmReceiver extends BaseReceiver {

    @Inject ActionHandler notifier;
    @Inject ActionDao actionRepository;

    private void onInstallNotificationCancelled(Intent intent) {
        String uuid = intent.getStringExtra("com.misalia.relution.constants.EXTRA_ACTION_UUID");
        if (uuid == null) return;

        ActionModel action = actionRepository.findByUuid(uuid);
        if (action == null) return;

        String title = intent.getStringExtra("com.misalia.relution.constants.EXTRA_TITLE");
        // String.format turns a missing title into the text null inside the quotes, so the message
        // is still built.
        String content = String.format("User removed notification to install \"%s\" from Play Store", title);

        action.setMessage(content);
        action.setInternalState(-1);
        actionRepository.insert(action);
        // The action is saved before it is requeued, so the stored record already carries the
        // message and new state.
        notifier.requeueAction(uuid, content);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("MdmReceiver.onReceive(%s)", intent);
        super.onReceive(context, intent);

        if (IntentUtils.isAction(intent, "com.misalia.relution.constants.CANCEL_ACTION")){
            onInstallNotificationCancelled(intent);
        }
    }

}
