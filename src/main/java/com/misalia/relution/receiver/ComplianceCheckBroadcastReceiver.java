/*
 * Routes timer, alert and account broadcasts to injected handlers by matching the intent action
 * against a fixed list. At most one branch runs per intent, and unknown actions are ignored. Each
 * timer action maps one-to-one onto a KioskSession method, and only the device-info action passes
 * on the intent's extras. Account-list changes and Exchange account add or delete results all take
 * the same path. That path runs a compliance check now, schedules another in 30 seconds, and
 * requests a device-info send through sendDeviceInfoIfDue.
 */
package com.misalia.relution.receiver;

import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceManager;

import app.action3.KioskSession;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import base.BaseReceiver;

import app.sse.AlertService;

import com.misalia.relution.services.TimerScheduler;

import util.IntentUtils;

import logging.Logger2;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ComplianceCheckBroadcastReceiver extends BaseReceiver {

    /**
     * complianceChecker runs the immediate checks in the account handlers, alarmScheduler requests
     * device-info sends, violationScheduler carries out the timer actions and alertNotifier
     * dismisses the alert.
     */
    @Inject DeviceManager complianceChecker;
    @Inject DeviceEnrollmentManager alarmScheduler;
    @Inject KioskSession violationScheduler;
    @Inject AlertService alertNotifier;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("ComplianceCheckBroadcastReceiver.onReceive(%s)", intent);
        super.onReceive(context, intent);

        // Each action string is distinct, so the order of the tests does not change which handler
        // runs.
        if (IntentUtils.isAction(intent, "com.misalia.relution.services.AlertService.CANCEL_ALERT")) {
            alertNotifier.dismissAlert();
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_SEND_VIOLATIONS")) {
            Logger2.debug("onReceive() -> ACTION_SEND_VIOLATIONS");
            violationScheduler.sendViolations();
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_PROCESS_ACTIONS")) {
            violationScheduler.processActions();
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_RETRY_SEND_ACTION_STATE")) {
            violationScheduler.retrySendActionState();
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_FETCH_POLICY")) {
            violationScheduler.fetchPolicy();
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_CHECK_COMPLIANCE")) {
            violationScheduler.checkCompliance();
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_SEND_DEVICE_INFO")) {
            // getExtras returns null when the sender attached no extras, and the bundle is passed
            // on as it is.
            Bundle bundle = intent.getExtras();
            violationScheduler.sendDeviceInfo(bundle);
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_SEND_COMPLIANCE_HISTORY")) {
            violationScheduler.sendComplianceHistory();
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_SEND_EXECUTED_POLICY")) {
            violationScheduler.sendExecutedPolicy();
        }
        else if (IntentUtils.isAction(intent, "com.misalia.relution.services.Timer.ACTION_VALIDATE_GRACE_PERIOD")) {
            violationScheduler.validateGracePeriod();
        }
        else if (IntentUtils.isAction(intent, AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION)) {
            onAccountsChanged(intent, context);
        }
        else if (IntentUtils.isAction(intent, "com.samsung.android.knox.intent.action.EXCHANGE_ACCOUNT_ADD_RESULT")) {
            onExchangeAccountAdded(intent, context);
        }
        else if (IntentUtils.isAction(intent, "com.samsung.android.knox.intent.action.EXCHANGE_ACCOUNT_DELETE_RESULT")){
            onExchangeAccountDeleted(intent, context);
        }
    }

    /**
     * Runs the same three steps as onAccountsChanged: an immediate compliance check, a second
     * check 30 seconds later, and sendDeviceInfoIfDue with 0, 30 seconds and a null bundle.
     */
    private void onExchangeAccountAdded(final Intent intent, final Context context) {
        Logger2.info("Exchange account created/updated, checking compliance.");
        complianceChecker.checkCompliance();
        TimerScheduler.scheduleComplianceCheck(30, TimeUnit.SECONDS);
        alarmScheduler.sendDeviceInfoIfDue(0, 30, TimeUnit.SECONDS, null);
    }

    /**
     * Identical sequence to the add handler; a deletion can change compliance just as an addition
     * can.
     */
    private void onExchangeAccountDeleted(final Intent intent, final Context context) {
        Logger2.info("Exchange account deleted, checking compliance.");
        complianceChecker.checkCompliance();
        TimerScheduler.scheduleComplianceCheck(30, TimeUnit.SECONDS);
        alarmScheduler.sendDeviceInfoIfDue(0, 30, TimeUnit.SECONDS, null);
    }

    /**
     * The immediate check reflects the state at broadcast time, and the check scheduled 30 seconds
     * later runs against whatever state exists by then.
     */
    private void onAccountsChanged(final Intent intent, final Context context) {
        Logger2.info("Accounts changed, checking compliance.");
        complianceChecker.checkCompliance();
        TimerScheduler.scheduleComplianceCheck(30, TimeUnit.SECONDS);
        alarmScheduler.sendDeviceInfoIfDue(0, 30, TimeUnit.SECONDS, null);
    }

}
