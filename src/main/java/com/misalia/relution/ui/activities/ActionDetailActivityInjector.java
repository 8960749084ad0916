/*
 * Gives ActionDetailActivity its action repository, view binder and event bus through static
 * setters shaped like a Dagger members injector. Each setter writes one field without checks and
 * can be called in any order.
 */
package com.misalia.relution.ui.activities;

import app.dao.ActionDao;

import app.status.ActionPresenter;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

public abstract class ActionDetailActivityInjector implements MembersInjector<ActionDetailActivity> {

    public static void injectActionStore(ActionDetailActivity instance, ActionDao actionStore) {
        instance.actionRepository = actionStore;
    }

    public static void injectPolicyHelper(ActionDetailActivity instance, ActionPresenter policyHelper) {
        instance.viewBinder = policyHelper;
    }

    public static void injectEventBus(ActionDetailActivity instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
