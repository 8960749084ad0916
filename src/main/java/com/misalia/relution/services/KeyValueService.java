/*
 * Bound service that answers every bind with one AppStatusService binder built from its five
 * injected fields.
 */
package com.misalia.relution.services;

import app.auth.SecurityStorage;
import base.BaseService;
import app.codec.RelutionRequestFactory;
import app.dao.NetworkStatsDao;
import app.policy.DeviceEnrollmentManager;
import app.policy.NetworkManager;

import android.content.Intent;
import android.os.IBinder;

public class KeyValueService extends BaseService {

    NetworkStatsDao keyValueStore;
    DeviceEnrollmentManager preferenceStore;
    SecurityStorage clock;
    NetworkManager logger;
    RelutionRequestFactory syncManager;

    private IBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is built on the first bind and reused afterwards, so the fields must be set
        // by then and later changes to them are not picked up.
        if (binder == null) {
            binder = new AppStatusService(keyValueStore, preferenceStore, clock, logger, syncManager);
        }

        return binder;
    }
}
