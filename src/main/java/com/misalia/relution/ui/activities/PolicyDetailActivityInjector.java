/*
 * Gives PolicyDetailActivity its EventBus, and its DeviceManager as policyRepository, through two
 * independent static setters that assign fields directly.
 */
package com.misalia.relution.ui.activities;

import app.policy.DeviceManager;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

public abstract class PolicyDetailActivityInjector implements MembersInjector<PolicyDetailActivity> {

    public static void injectEventBus(PolicyDetailActivity instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectPolicyStore(PolicyDetailActivity instance, DeviceManager policyRepository) {
        instance.policyRepository = policyRepository;
    }
}
