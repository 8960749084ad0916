package com.misalia.relution.receiver;

import android.content.Context;
import android.content.Intent;

import app.policy.DataStore;

import base.BaseReceiver;

import util.IntentUtils;

/**
 * After the device has started, brings the enrolled device up to date and starts its services
 * again.
 */
public class BootReceiver extends BaseReceiver {

    public DataStore dataStore;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (IntentUtils.isAction(intent, Intent.ACTION_BOOT_COMPLETED)) {
            dataStore.run();
        }
    }
}
