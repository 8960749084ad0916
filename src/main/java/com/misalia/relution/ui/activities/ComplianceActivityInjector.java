/*
 * Static setters, shaped like a Dagger members injector, that put an EventBus and a DeviceManager
 * into ComplianceActivity's eventBus and complianceChecker fields; order does not matter.
 */
package com.misalia.relution.ui.activities;

import app.policy.DeviceManager;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

public abstract class ComplianceActivityInjector implements MembersInjector<ComplianceActivity> {

    public static void injectEventBus(ComplianceActivity instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectComplianceStore(ComplianceActivity instance, DeviceManager complianceChecker) {
        instance.complianceChecker = complianceChecker;
    }
}
