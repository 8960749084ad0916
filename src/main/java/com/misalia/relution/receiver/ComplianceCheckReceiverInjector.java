/*
 * Static setters that hand each dependency of a ComplianceCheckBroadcastReceiver to one of its
 * package-visible fields. Each assigns its argument unchanged, with no null check, so a receiver
 * field stays unset until the matching method has run.
 */
package com.misalia.relution.receiver;

import app.action3.KioskSession;
import dagger.MembersInjector;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceManager;
import app.sse.AlertService;

/**
 * Injector for field injection into ComplianceCheckBroadcastReceiver.
 */
public abstract class ComplianceCheckReceiverInjector implements MembersInjector {

    /**
     * The body, not the method name, decides the target: the AlertService goes into alertNotifier.
     */
    public static void injectSettingsStore(ComplianceCheckBroadcastReceiver instance, AlertService alertNotifier) {
        instance.alertNotifier = alertNotifier;
    }

    public static void injectDeviceRepository(ComplianceCheckBroadcastReceiver instance, DeviceEnrollmentManager alarmScheduler) {
        instance.alarmScheduler = alarmScheduler;
    }

    public static void injectJobExecutor(ComplianceCheckBroadcastReceiver instance, KioskSession violationScheduler) {
        instance.violationScheduler = violationScheduler;
    }

    public static void injectMigrationController(ComplianceCheckBroadcastReceiver instance, DeviceManager complianceChecker) {
        instance.complianceChecker = complianceChecker;
    }
}
