package com.misalia.relution.receiver;

import android.content.Context;
import android.content.Intent;

import app.action2.ConfigProvider;
import app.action3.AppScheduler;
import app.action3.KioskActivityHost;
import app.action3.KioskSession;
import app.auth.SecurityStorage;
import app.dao.ManagedAppDao;
import app.device.AutoEnrollmentRepository;
import app.events.AppEvent;
import app.policy.ActionHandler;
import app.policy.AppInstallService;
import app.policy.CoroutineScopes;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;
import app.policy.KioskLauncher;
import app.policy.SettingsStore;

import base.BaseReceiver;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.services.TimerScheduler;

import java.util.concurrent.TimeUnit;

import util.IntentUtils;

/**
 * Follows the app installations on the device and the end of an enrollment migration:
 * <ul>
 * <li>An app was installed, updated or removed: on an enrolled device the compliance is checked
 * again (the apps are part of it) and the kiosk entries are updated. The package name is posted
 * (a type 2 message): the app lists reload on it, and a silent install or removal waits for it.</li>
 * <li>The app the enrollment was migrated to reports that it has taken the enrollment over
 * (FINALIZE_MIGRATION): this is recorded, and the actions are processed, so that the pending
 * migrate action completes.</li>
 * </ul>
 */
public class ApplicationInstallationReceiver extends BaseReceiver {

    static final String ACTION_FINALIZE_MIGRATION = "com.misalia.relution.model.constants.FINALIZE_MIGRATION";

    public ActionHandler actionHandler;
    public AppScheduler appScheduler;
    public AppInstallService appInstallService;
    public ConfigProvider configProvider;
    public CoroutineScopes coroutineScopes;
    public AutoEnrollmentRepository autoEnrollmentRepository;
    public DeviceEnrollmentManager deviceEnrollmentManager;
    public KioskSession kioskSession;
    public KioskActivityHost kioskActivityHost;
    public KioskLauncher kioskLauncher;
    public ManagedAppDao managedAppDao;
    public DeviceManager deviceManager;
    public DevicePolicyHelper devicePolicyHelper;
    public SecurityStorage securityStorage;
    public SettingsStore settingsCache;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (IntentUtils.isAction(intent, ACTION_FINALIZE_MIGRATION)) {
            MdmApplication.getEditor().putBoolean(ACTION_FINALIZE_MIGRATION, true).apply();
            TimerScheduler.scheduleProcessActions(0L, TimeUnit.SECONDS);
        } else if (IntentUtils.isAction(intent, Intent.ACTION_PACKAGE_ADDED)
                || IntentUtils.isAction(intent, Intent.ACTION_PACKAGE_REPLACED)
                || IntentUtils.isAction(intent, Intent.ACTION_PACKAGE_REMOVED)) {
            AppEvent.postWarning(intent.getData().getSchemeSpecificPart());
            Session session = securityStorage.loadCredentials();
            if (session.hasEnrollment()) {
                deviceManager.checkCompliance();
                kioskActivityHost.update();
            }
        }
    }
}
