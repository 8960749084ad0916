/*
 * Static setters, shaped like a Dagger members injector, that give ComplianceUsageStatsActivity
 * its Context and its DeviceManager, each written straight into a package-visible field without
 * checks.
 */
package com.misalia.relution.ui.activities;

import app.policy.DeviceManager;

import android.content.Context;

import dagger.MembersInjector;

public abstract class ComplianceUsageStatsActivityInjector implements MembersInjector<ComplianceUsageStatsActivity> {

    public static void injectContext(ComplianceUsageStatsActivity instance, Context context) {
        instance.context = context;
    }

    public static void injectComplianceStore(ComplianceUsageStatsActivity instance, DeviceManager complianceChecker) {
        instance.complianceChecker = complianceChecker;
    }
}
