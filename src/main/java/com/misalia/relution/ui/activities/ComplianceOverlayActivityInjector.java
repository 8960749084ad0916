/*
 * Static setters, shaped like a Dagger members injector, that give ComplianceOverlayActivity its
 * Context and its DeviceManager, each written straight into a package-visible field without
 * checks.
 */
package com.misalia.relution.ui.activities;

import app.policy.DeviceManager;

import android.content.Context;

import dagger.MembersInjector;

public abstract class ComplianceOverlayActivityInjector implements MembersInjector<ComplianceOverlayActivity> {

    public static void injectContext(ComplianceOverlayActivity instance, Context context) {
        instance.context = context;
    }

    public static void injectComplianceStore(ComplianceOverlayActivity instance, DeviceManager complianceChecker) {
        instance.complianceChecker = complianceChecker;
    }
}
