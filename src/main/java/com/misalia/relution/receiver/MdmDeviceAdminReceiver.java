/*
 * Records device-administrator events in the violation history and handles license status
 * broadcasts. The enable, disable, disable-request and password callbacks each load the Session
 * first and act according to its enrollment, login and ready state. License status arrives under
 * four action names that differ only in their extra keys, and each is passed to onLicenseStatus.
 * That method stores the latest error code in private preferences and compares it with the
 * previous one, so history entries and the enrollment rerun happen only on a change. Dependencies
 * are injected at the start of onReceive, before the base class dispatches any callback.
 */
package com.misalia.relution.receiver;

import app.policy.ViolationHistorySender;
import app.policy.DeviceEnrollmentManager;
import app.policy.DataStore;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;
import app.policy.SettingsStore;

import app.action3.Outcome;

import app.events.AppEvent;

import app.auth.SecurityStorage;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import dagger.android.AndroidInjection;

import app.device.AutoEnrollmentRepository;

import app.launcher.HomeLauncherView;
import app.launcher.OverlayWindow;

import app.res.ResourceIds;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ViolationHistory;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.ui.activities.SetupManualActivity;

import util.IntentUtils;

import logging.Logger2;

import javax.inject.Inject;

/**
 * Handles administration events.
 */
public class MdmDeviceAdminReceiver extends DeviceAdminReceiver {

    /**
     * The license handlers receive no callback context, so they use this injected context for
     * toasts and preferences.
     */
    @Inject Context appContext;

    @Inject DeviceManager passwordHandler;
    @Inject ViolationHistory violationHistory;
    @Inject DevicePolicyHelper policyManager;
    @Inject DataStore enrollmentTask;
    @Inject ViolationHistorySender disableNotifier;
    @Inject DeviceEnrollmentManager deviceManager;
    @Inject AutoEnrollmentRepository licenseRequester;
    @Inject SecurityStorage settingsSource;
    @Inject SettingsStore deviceStateHandler;

    /**
     * Turns a license error code into readable text for logs and history. Unlisted codes fall to
     * the default, so 999 gives "Unknown error code 999".
     */
    private String getLicenseErrorMessage(int errorCode) {

        switch (errorCode) {
            case 0:
                return "Success";
            case 101:
                return "Parameter is null";
            case 102:
                return "Unknown error";
            case 201:
                return "Invalid license";
            case 203:
                return "License terminated";
            case 204:
                return "Invalid package name";
            case 205:
                return "Date is not current";
            case 208:
                return "Application binding is invalid. Either the application product type does not match with license product type or " +
                    "application is not bound to the given license key";
            case 301:
                return "Internal error";
            case 401:
                return "Internal server error";
            case 501:
                return "Network disconnected";
            case 502:
                return "General network error";
            case 601:
                return "User did not accept license agreement";
            case 700:
                return "License deactivated";
            case 701:
                return "License expired";
            case 702:
                return "License quantity exhausted";
            case 703:
                return "License not found";
            case 704:
                return "License quantity exhausted after automatic seat count release (ASR). Seats are automatically released " +
                    "if device has not validated license for a long time";
            default:
                return "Unknown error code " + errorCode;
        }
    }

    /**
     * Names the license result type for log and history text. 801, "validation", is also the
     * default that onReceive uses when the extra is missing.
     */
    private String describeResultType(int resultType) {
        switch (resultType) {
            case 800:
                return "activation";
            case 801:
                return "validation";
            case 802:
                return "deactivation";
            default:
                return "unknown type " + resultType;
        }
    }

    /**
     * Adds a warning to the history and, when enrolled, shows the home launcher view in an overlay
     * window. It returns the warning text that the system displays in the disable confirmation.
     */
    @Override
    public CharSequence onDisableRequested(final Context context, final Intent intent) {
        Logger2.debug("Request to disable device administrator");
        violationHistory.addWarning("The user has asked to disable the device administrator.");

        Session session = settingsSource.loadCredentials();
        if (session.hasEnrollment()) {
            OverlayWindow m = new OverlayWindow(context);
            m.show(new HomeLauncherView(context, deviceManager, m));
        }

        return context.getText(ResourceIds.admin_disable_warning);
    }

    @Override
    public void onDisabled(final Context context, final Intent intent) {
        Logger2.debug("Device administrator disabled");
        super.onDisabled(context, intent);

        Session session = settingsSource.loadCredentials();
        // A violation is recorded and reported only when the device is enrolled and the session is
        // not ready; in all other cases disabling is only logged.
        if (session.hasEnrollment() && !session.isReady()) {
            violationHistory.addViolation("The user has disabled the device administrator.");
            disableNotifier.send(true);
        }
    }

    @Override
    public void onEnabled(final Context context, final Intent intent) {
        Logger2.info("Device administrator enabled");
        super.onEnabled(context, intent);

        Session session = settingsSource.loadCredentials();

        // The license branch comes first, so an enrolled device whose license is invalid activates
        // the license instead of running enrollmentTask. The rerun then happens in
        // onLicenseAcquired once the license is reported as acquired.
        if (MdmApplication.hasEnterpriseLicense() && !MdmApplication.isLicenseValid()) {
            violationHistory.addInfo("The device administrator has been enabled. Asked user to accept Knox enterprise license");
            MdmApplication.activateKnoxLicense(true);
        } else if (session.hasEnrollment()) {
            violationHistory.addInfo("The device administrator has been enabled.");
            enrollmentTask.run();
        } else if (!session.hasEnrollment() && !session.isLoggedIn()) {
            // Reached only when the device is neither enrolled nor logged in; the callback may
            // then open manual setup.
            licenseRequester.request((outcome) -> startSetupIfNeeded(context, outcome));
        }

        // Runs after whichever branch was taken, including when none matched.
        policyManager.grantDefaultPermissions();
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        Logger2.debug("Device password was changed");
        super.onPasswordChanged(context, intent);

        // A password sync is requested only on an enrolled device.
        Session session = settingsSource.loadCredentials();
        if (session.hasEnrollment()) {
            passwordHandler.sync();
        }
    }

    private void startSetupIfNeeded(Context context, Outcome outcome) {
        // Setup opens only when this app is device owner. FLAG_ACTIVITY_NEW_TASK is required
        // because the context here is not an activity.
        if (!policyManager.isDeviceOwner()) return;

        Intent i = new Intent(context, SetupManualActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * The refresh event and the back-compat activation happen on every success broadcast. The
     * toast, history entry and enrollmentTask rerun happen only when the stored code was not
     * already 0. For example, previous 201 and current 0 runs them, while previous 0 and current 0
     * skips them.
     */
    private void onLicenseAcquired(int previousCode, int errorCode) {
        Logger2.info("Knox enterprise license acquired");
        AppEvent.postRefresh();
        MdmApplication.activateBackCompatLicense(true);

        if (errorCode != previousCode) {
            Toast.makeText(appContext, ResourceIds.knox_license_acquired, Toast.LENGTH_LONG).show();
            violationHistory.addInfo("Knox enterprise license acquired");
            enrollmentTask.run();
        }
    }

    /**
     * The toast and the resume event happen on every denial, but the history warning is added only
     * when the code changed. For example, previous 0 then 701 with type 801 adds "Knox enterprise
     * license validation: License expired", and a repeated 701 adds nothing.
     */
    private void onLicenseDenied(int previousCode, int errorCode, int resultType) {
        Logger2.warning("Knox enterprise license denied: error=%d, result=%d", errorCode, resultType);
        Toast.makeText(appContext, ResourceIds.knox_license_denied, Toast.LENGTH_LONG).show();
        AppEvent.postResume();

        if (errorCode != previousCode) {
            String content = String.format("Knox enterprise license %s: %s",
                describeResultType(resultType), getLicenseErrorMessage(errorCode));
            violationHistory.addWarning(content);
        }
    }

    private void onLicenseStatus(int errorCode, int resultType, String status) {
        Logger2.debug("KLM status = %s, error code = %s, result type = %s", status, getLicenseErrorMessage(errorCode),
            describeResultType(resultType));
        // A preferences file named after this class holds only the last reported error code.
        String key = "com.misalia.relution.receiver.MdmDeviceAdminReceiver";
        SharedPreferences prefs = appContext.getSharedPreferences(key, 0);
        // Integer.MIN_VALUE marks that nothing has been stored yet, so the first broadcast always
        // counts as a change, whether it reports success or failure.
        int previousCode = prefs.getInt("errorCode", Integer.MIN_VALUE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("errorCode", errorCode);
        // The new code is saved before dispatch, so the handlers compare against the previousCode
        // captured above rather than the value just written.
        editor.apply();

        // Any nonzero code counts as a denial, including the 102 that onReceive substitutes for a
        // missing extra.
        if (errorCode != 0) {
            onLicenseDenied(previousCode, errorCode, resultType);
        }
        else {
            onLicenseAcquired(previousCode, errorCode);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("MdmDeviceAdminReceiver.onReceive(%s)", intent);
        // Injection must come before super.onReceive, because the base class calls onEnabled,
        // onDisabled and the other callbacks from there, and they use the injected fields.
        AndroidInjection.inject(this, context);
        super.onReceive(context, intent);

        if (IntentUtils.isAction(intent, "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")) {
            // A missing error code becomes 102 and a missing result type becomes 801, so an
            // incomplete broadcast is treated as a failed validation.
            int code = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", 102);
            int type = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_RESULT_TYPE", 801);
            String status = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
            onLicenseStatus(code, type, status);
        }
        else if (IntentUtils.isAction(intent, "com.samsung.android.knox.intent.action.LICENSE_STATUS")) {
            // The same handling applies to the remaining action names; only the names of the extra
            // keys differ.
            int code = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", 102);
            int type = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_RESULT_TYPE", 801);
            String status = intent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
            onLicenseStatus(code, type, status);
        }
        else if (IntentUtils.isAction(intent, "edm.intent.action.knox_license.status")) {
            int code = intent.getIntExtra("edm.intent.extra.knox_license.errorcode", 102);
            int type = intent.getIntExtra("edm.intent.extra.knox_license.result_type", 801);
            String status = intent.getStringExtra("edm.intent.extra.knox_license.status");
            onLicenseStatus(code, type, status);
        }
        else if (IntentUtils.isAction(intent, "edm.intent.action.license.status")){
            int code = intent.getIntExtra("edm.intent.action.license.errorcode", 102);
            int type = intent.getIntExtra("edm.intent.action.license.result_type", 801);
            String status = intent.getStringExtra("edm.intent.action.license.status");
            onLicenseStatus(code, type, status);
        }
    }

}
