/*
 * A single static setter, shaped like a Dagger members injector, that stores a PushStatusProvider
 * in PushInfoActivity's pushInfoProvider field.
 */
package com.misalia.relution.ui.activities;

import app.status2.PushStatusProvider;

import dagger.MembersInjector;

public abstract class PushInfoActivityInjector implements MembersInjector<PushInfoActivity> {

    public static void injectPushInfoRepository(PushInfoActivity instance, PushStatusProvider pushInfoProvider) {
        instance.pushInfoProvider = pushInfoProvider;
    }
}
