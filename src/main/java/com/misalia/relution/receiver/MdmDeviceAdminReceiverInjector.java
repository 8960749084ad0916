/*
 * Static setters that fill ten fields of an MdmDeviceAdminReceiver, one field per method, from a
 * Context, a ViolationHistory entity and several policy, device and auth helpers. Each assigns its
 * argument unchanged with no null check, so a field whose setter is not called keeps whatever
 * value it had. Method names do not follow the fields they set: the parameter type and the body
 * show where each value goes.
 */
package com.misalia.relution.receiver;

import android.content.Context;

import app.auth.SecurityStorage;
import app.device.AutoEnrollmentRepository;
import dagger.MembersInjector;
import app.policy.DataStore;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;
import app.policy.SettingsStore;
import app.policy.ViolationHistorySender;

import com.misalia.relution.model.entities.mdm.ViolationHistory;

/**
 * Injector for field injection into MdmDeviceAdminReceiver.
 */
public abstract class MdmDeviceAdminReceiverInjector implements MembersInjector {

    /**
     * Stores the given Context as is; whether it is an application context depends on the caller.
     */
    public static void injectAppContext(MdmDeviceAdminReceiver instance, Context appContext) {
        instance.appContext = appContext;
    }

    public static void injectPolicyStore(MdmDeviceAdminReceiver instance, AutoEnrollmentRepository licenseRequester) {
        instance.licenseRequester = licenseRequester;
    }

    public static void injectDeviceRepository(MdmDeviceAdminReceiver instance, DeviceEnrollmentManager deviceManager) {
        instance.deviceManager = deviceManager;
    }

    public static void injectAdminStateStore(MdmDeviceAdminReceiver instance, DevicePolicyHelper policyManager) {
        instance.policyManager = policyManager;
    }

    public static void injectViolationReporter(MdmDeviceAdminReceiver instance, DataStore enrollmentTask) {
        instance.enrollmentTask = enrollmentTask;
    }

    public static void injectMigrationController(MdmDeviceAdminReceiver instance, DeviceManager passwordHandler) {
        instance.passwordHandler = passwordHandler;
    }

    public static void injectSessionManager(MdmDeviceAdminReceiver instance, SecurityStorage settingsSource) {
        instance.settingsSource = settingsSource;
    }

    public static void injectNetworkState(MdmDeviceAdminReceiver instance, SettingsStore deviceStateHandler) {
        instance.deviceStateHandler = deviceStateHandler;
    }

    /**
     * The receiver keeps the very ViolationHistory instance passed in here, so later changes made
     * through either reference are seen by both.
     */
    public static void injectViolationHistory(MdmDeviceAdminReceiver instance, ViolationHistory violationHistory) {
        instance.violationHistory = violationHistory;
    }

    public static void injectDeviceInfoStore(MdmDeviceAdminReceiver instance, ViolationHistorySender disableNotifier) {
        instance.disableNotifier = disableNotifier;
    }
}
