/*
 * Reacts to charger plug and unplug broadcasts by posting an app event. Unplugging posts a start
 * event and plugging in posts a stop event; any other action is ignored.
 */
package com.misalia.relution.receiver;

import app.events.AppEvent;

import base.BaseReceiver;

import util.IntentUtils;

import logging.Logger2;

import android.content.Context;
import android.content.Intent;

public class BatteryPowerReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("BatteryPowerReceiver.onReceive(%s)", intent);
        super.onReceive(context, intent);

        if (IntentUtils.isAction(intent, Intent.ACTION_POWER_DISCONNECTED)) {

            // Device is not charging.
            AppEvent.postStart();
        } else if (IntentUtils.isAction(intent, Intent.ACTION_POWER_CONNECTED)) {

            // Started charging.
            AppEvent.postStop();
        }
    }
}
