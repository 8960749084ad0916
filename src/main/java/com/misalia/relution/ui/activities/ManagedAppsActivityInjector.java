/*
 * Writes an ActionHandler into ManagedAppsActivity's navigator field, an EventBus into eventBus
 * and a ManagedAppDao into appRepository. Each static setter assigns one field and does nothing
 * else, so they can run in any order.
 */
package com.misalia.relution.ui.activities;

import app.dao.ManagedAppDao;

import app.policy.ActionHandler;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

public abstract class ManagedAppsActivityInjector implements MembersInjector<ManagedAppsActivity> {

    public static void injectAppsStore(ManagedAppsActivity instance, ActionHandler appsStore) {
        instance.navigator = appsStore;
    }

    public static void injectEventBus(ManagedAppsActivity instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectManagedAppsRepository(ManagedAppsActivity instance, ManagedAppDao appRepository) {
        instance.appRepository = appRepository;
    }
}
