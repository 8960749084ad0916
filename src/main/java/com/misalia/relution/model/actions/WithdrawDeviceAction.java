/*
 * Withdraws the device from management as a flow that pauses and resumes. Each call to execute()
 * starts from the top and takes these steps in order: check the stored session, show an ongoing
 * notification, remove the applied policy, remove managed apps or ask the user to, send the
 * violation list, send the violation history, send an optional withdraw request, and finish
 * locally. Each asynchronous step sets a one-shot flag before it starts and returns a running
 * result. Its callback then calls execute() again, and the flag makes that pass skip ahead to the
 * next step. completeWithdraw cancels timers, withdraws the session, sends an unenroll broadcast,
 * removes the device administrator, may schedule an uninstall and stores an enrollment history
 * entry.
 */
package com.misalia.relution.model.actions;

import app.dao.EnrollmentHistoryDao;
import app.dao.ManagedAppDao;

import app.policy.ViolationHistorySender;
import app.policy.ViolationSender;
import app.policy.NetworkManager;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import app.auth.SecurityStorage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.codec.RelutionRequestFactory;

import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.entities.mdm.EnrollmentHistory;
import com.misalia.relution.model.entities.mdm.ManagedApp;
import com.misalia.relution.model.entities.mdm.ViolationHistory;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.net.responses.BaseResponse;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.relution.ui.activities.ManagedAppsActivity;
import com.misalia.relution.util.Notifications;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.EnterpriseDeviceManager;

import app.request.RelutionRequest;

import java.util.concurrent.TimeUnit;

import app.packages.Toaster;
import app.packages.PackageUtils;

import res.Strings;
import app.res.IdRes;

import app.action3.Action3;

import logging.Logger2;

public class WithdrawDeviceAction extends Action<WithdrawDeviceAction.Arguments> {

    /**
     * Added to the violation history only when the arguments say the user started the withdraw.
     */
    private static final String VIOLATION_ADMIN_DISABLED = "The user has disabled the device administrator.";

    private final Context context;
    private final SecurityStorage sessionHolder;
    private final ManagedAppDao managedAppDao;
    private final EnrollmentHistoryDao enrollmentHistoryDao;
    private final RequestQueue requestQueue;
    private final DeviceManager policyManager;
    private final DevicePolicyHelper relutionDevicePolicyManager;
    private final AppInstaller relutionPackageInstaller;
    private final ViolationSender violationManager;
    private final ViolationHistorySender violationHistoryManager;
    private final ViolationHistory violationHistory;
    private final NetworkManager networkManager;
    private final RelutionRequestFactory requestFactory;

    /**
     * One-shot step flags. Each is set to true before its step is attempted, so a pass re-entered
     * from a callback skips that step, even when starting it threw.
     */
    private boolean mViolationsSent;
    private boolean mViolationHistorySent;
    private boolean mWithdrawRequestSent;

    /**
     * UI and policy guards that keep the notification, the policy removal and the all-apps-removed
     * toast to a single occurrence per action instance.
     */
    private boolean mIsNotificationShown;
    private boolean mIsPolicyDisabled;
    private boolean mIsManagedAppToastShown;

    /**
     * Every pass re-checks each step, and each step either starts async work and returns, or falls
     * through. Example with a policy applied and keepManagedApps true: pass one starts policy
     * removal and returns running. PolicyCallback re-enters, skips the policy step and starts the
     * violation send. The next passes send the history and then the request, and the final pass
     * reaches completeWithdraw.
     */
    @Override
    protected ActionResult execute(Arguments arguments) {
        log(Log.DEBUG, "Begin withdraw process");

        // check if we have to continue with withdraw flow
        if (!sessionHolder.loadCredentials().hasEnrollment()) {
            // A session with no enrollment ends the action before any notification, network or
            // uninstall step, so calling it after completion only repeats this check.
            return ActionResult.success("Device is already withdrawn");
        }

        showNotification();

        // disablePolicy returns false when no policy was applied or an exception occurred; in both
        // cases the flow continues in this same pass.
        if (!mIsPolicyDisabled && disablePolicy()) {
            // Removing device policy asynchronously...
            // Continuing with execute() after policy has been removed
            return ActionResult.running("Removing device policy\u2026");
        }

        // A non-null result stops this pass; null means managed apps are kept or none are listed.
        ActionResult result = removeManagedApps(arguments);
        if (result != null) {
            // Managed apps are being removed silently,
            // or the user was asked to remove them.
            return result;
        }

        // Sending violation list
        // Continuing with execute() after violations have been sent
        if (sendViolations()) {
            return ActionResult.running("Sending violation list\u2026");
        }

        // Added after the violation list step and just before the history step runs.
        if (arguments.isTriggeredByUser()) {
            violationHistory.addViolation(VIOLATION_ADMIN_DISABLED);
        }

        // Sending violation history
        // Continuing with execute() after violation history has been sent
        if (sendViolationHistory()) {
            return ActionResult.running("Sending violation history\u2026");
        }

        // Sending withdraw request
        // Continuing with execute() after withdraw request has been sent
        if (arguments.isSendWithdrawRequest()) {
            if (sendWithdrawRequest()) {
                return ActionResult.running("Sending withdraw request\u2026");
            }
        }

        return completeWithdraw(arguments);
    }

    /**
     * Variant that first makes the device administrator removable through the enterprise device
     * manager, when one is available, then runs the normal flow.
     */
    @Override
    protected ActionResult executeSAFE(Arguments arguments) {
        EnterpriseDeviceManager enterpriseDeviceManager = MdmApplication.getEnterpriseDeviceManager();
        if (enterpriseDeviceManager != null) {
            allowRemoveDeviceAdministrator(enterpriseDeviceManager);
        }
        return execute(arguments);
    }

    /**
     * Only stores the collaborators; no work starts until execute is called.
     */
    public WithdrawDeviceAction(Context context,
                                ManagedAppDao managedAppDao,
                                EnrollmentHistoryDao enrollmentHistoryDao,
                                SecurityStorage sessionHolder,
                                RequestQueue requestQueue,
                                DeviceManager policyManager,
                                DevicePolicyHelper relutionDevicePolicyManager,
                                AppInstaller relutionPackageInstaller,
                                ViolationSender violationManager,
                                ViolationHistorySender violationHistoryManager,
                                ViolationHistory violationHistory,
                                NetworkManager networkManager,
                                RelutionRequestFactory requestFactory,
                                ActionModel actionModel, Arguments arguments,
                                ActionCallback callback) {
        super(actionModel, arguments, callback);

        this.context = context;
        this.managedAppDao = managedAppDao;
        this.enrollmentHistoryDao = enrollmentHistoryDao;
        this.sessionHolder = sessionHolder;
        this.requestQueue = requestQueue;
        this.policyManager = policyManager;
        this.relutionDevicePolicyManager = relutionDevicePolicyManager;
        this.relutionPackageInstaller = relutionPackageInstaller;
        this.violationManager = violationManager;
        this.violationHistoryManager = violationHistoryManager;
        this.violationHistory = violationHistory;
        this.networkManager = networkManager;
        this.requestFactory = requestFactory;
    }

    /**
     * Failure is logged and swallowed, so executeSAFE still proceeds to execute.
     */
    private void allowRemoveDeviceAdministrator(EnterpriseDeviceManager enterpriseDeviceManager) {
        try {
            enterpriseDeviceManager.setAdminRemovable(true);
        } catch (Exception e) {
            log(Log.WARN, "Unable to set device administrator to removable");
            Logger2.error(e);
        }
    }

    /**
     * Returns true only when applyPolicyTask reports it started applying a null policy. In that
     * case PolicyCallback resumes the flow once the task finishes.
     */
    private boolean disablePolicy() {
        log(Log.DEBUG, "Disable policy");
        try {
            // Set before the call so that an exception or a false result still marks the step done
            // and it is never retried.
            mIsPolicyDisabled = true;
            if (policyManager.applyPolicyTask(null, new PolicyCallback())) {
                log(Log.INFO, "Removing applied policy…");
                return true;
            }
            log(Log.INFO, "No policy applied, continue.");
        } catch (Exception e) {
            log(Log.ERROR, "Error removing active policies.");
            Logger2.error(e);
        }
        return false;
    }

    /**
     * Returns null to let execute continue, or a pending result that ends the current pass; no
     * callback in this class resumes after a pending result.
     */
    private ActionResult removeManagedApps(Arguments arguments) {
        if (arguments.keepManagedApps()) {
            log(Log.DEBUG, "Managed apps should not be removed, continue…");
            return null;
        }
        
        // Pending is returned as long as the DAO lists any user-installed managed app.
        if (hasManagedAppsInstalled()) {
            log(Log.DEBUG, "Managed apps need to be removed");
            if (canUnInstallManagedApps()) {
                // Removing managed apps silently
                uninstallManagedApps();
                // Uninstall requests are issued inline; the pending result reports that they were
                // started, not that they finished.
                return ActionResult.pending("Uninstalling Managed applications…");
            }
            // Removing managed apps not possible, ask user to uninstall them
            notifyUninstallManagedApps();
            return ActionResult.pending("Managed applications need to be removed");
        }

        // The toast appears on the first pass that finds no managed apps left, and never again for
        // this instance.
        if (!mIsManagedAppToastShown) {
            mIsManagedAppToastShown = true;
            Toaster.showWarningFormatted(Strings.action_msg_device_info_send_all_apps_removed);
        }

        // Managed apps has been removed (or there were no apps to begin with)
        return null;
    }

    /**
     * Silent removal depends only on the enterprise-ready state; without it the user is sent to
     * the managed apps screen instead.
     */
    boolean canUnInstallManagedApps() {
        boolean enterpriseReady = MdmApplication.isEnterpriseReady();
        if (!enterpriseReady) {
            log(Log.WARN, "Can't uninstall managed apps, no admin permissions");
        }
        return enterpriseReady;
    }

    /**
     * The boolean from uninstallManagedApp is not checked here; failures are only logged inside
     * that method.
     */
    void uninstallManagedApps() {
        log(Log.DEBUG, "Uninstall managed apps");
        for (ManagedApp managedApp : ManagedApp.getUserInstalled(managedAppDao)) {
            if (shouldUninstall(managedApp)) {
                log(Log.DEBUG, "Uninstall managed app %s", managedApp);
                uninstallManagedApp(managedApp);
            }
        }
    }

    private boolean hasManagedAppsInstalled() {
        return (ManagedApp.getUserInstalled(managedAppDao).size() > 0);
    }

    /**
     * Three filters checked in order: protected package, uninstall-on-withdraw flag, installed
     * state. Example: an unprotected app flagged for removal but no longer installed passes the
     * first two checks and is rejected by the third.
     */
    private boolean shouldUninstall(ManagedApp app) {
        // check if managed app is protected
        String packageName = app.getPackageName();
        if (ManagedApp.isProtectedApp(packageName)) {
            log(Log.DEBUG, "Will not uninstall %s, protected app", app);
            return false;
        }

        // check if managed app has the flag, Uninstall on withdraw
        if (!app.isUninstallOnWithdraw()) {
            log(Log.DEBUG, "Will not uninstall %s, not marked as uninstall-on-withdraw", app);
            return false;
        }

        // check if app is installed
        if (!PackageUtils.isPackageInstalled(packageName)) {
            log(Log.DEBUG, "Will not uninstall %s, not installed", app);
            return false;
        }

        return true;
    }

    /**
     * As device owner, the result is true once uninstallPackage returns without throwing.
     * Otherwise it is the result of PackageUtils.uninstallManagedApp. Any exception yields false.
     */
    boolean uninstallManagedApp(ManagedApp app) {
        try {
            if (relutionDevicePolicyManager.isDeviceOwner()) {
                relutionPackageInstaller.uninstallPackage(app.getPackageName());
                return true;
            }

            if (PackageUtils.uninstallManagedApp(app)) {
                return true;
            }
        } catch (Exception e) {
            log(Log.WARN, "Unable to remove managed application %s", app);
            Logger2.error(e);
        }
        log(Log.DEBUG, "Could not uninstall %s silently", app);
        return false;
    }

    /**
     * Posts a non-cancelable ongoing notification that opens ManagedAppsActivity and also starts
     * that activity at once. NEW_TASK is needed because the context may not be an Activity.
     */
    private void notifyUninstallManagedApps() {
        Intent intent = new Intent(context, ManagedAppsActivity.class);
        // A current-time action makes each intent built here differ from earlier ones, so intent
        // comparisons do not treat them as the same.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notifications.create(Strings.action_notification_withdrawing_device, Strings.action_notification_withdrawing_device_msg)
                .setTicker(Strings.action_notification_withdrawing_device_ticker)
                .setChannelId("Relution-notification-channel-mdm")
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(intent)
                .show(IdRes.withdraw_notification);

        context.startActivity(intent);
    }

    /**
     * Posted on the low channel under the same notification id that notifyUninstallManagedApps and
     * completeWithdraw use. The flag keeps repeated passes from re-posting it and repeating the
     * toast.
     */
    private void showNotification() {
        if (mIsNotificationShown) {
            return;
        }

        Notifications.create(Strings.action_notification_withdrawing_device, Strings.action_notification_withdrawing_device)
                .setTicker(Strings.action_notification_withdrawing_device)
                .setChannelId("Relution-notification-channel-mdm-low")
                .setAutoCancel(false)
                .setOngoing(true)
                .show(IdRes.withdraw_notification);
        Toaster.showWarningFormatted(Strings.action_notification_withdrawing_device);
        mIsNotificationShown = true;
    }

    /**
     * Returns true only when the send was started, so execute waits for ViolationCallback. False
     * means already sent or failed, and the flow moves on.
     */
    private boolean sendViolations() {
        log(Log.DEBUG, "Send violations");
        try {
            if (mViolationsSent) {
                log(Log.DEBUG, "Violations already sent, no-op");
                return false;
            }

            // The scheduled violation sender is cancelled before the one-off send so it does not
            // also fire during the withdraw.
            TimerScheduler.cancelViolationSender();

            mViolationsSent = true;
            log(Log.INFO, "Sending violation list to server…");
            violationManager.sendViolations(true, new ViolationCallback());
            return true;
        } catch (Exception e) {
            log(Log.ERROR, "Error while sending violations.");
            Logger2.error(e);
        }
        return false;
    }

    /**
     * Same one-shot pattern as sendViolations, resumed by ViolationHistoryCallback. Its failure is
     * logged as a warning rather than an error.
     */
    private boolean sendViolationHistory() {
        log(Log.DEBUG, "Send violation history");
        try {
            if (mViolationHistorySent) {
                log(Log.DEBUG, "Violation history already sent, no-op");
                return false;
            }

            TimerScheduler.cancelComplianceHistorySend();

            mViolationHistorySent = true;
            log(Log.INFO, "Sending violation history to server…");
            violationHistoryManager.sendViolationHistory(true, new ViolationHistoryCallback());
            return true;
        } catch (Exception e) {
            Logger2.warn("Error while sending violation history.");
            Logger2.error(e);
        }
        return false;
    }

    /**
     * Unlike the other steps, the flag is set only after the online and enrollment checks pass. A
     * pass that fails those checks returns false without marking the request sent.
     */
    private boolean sendWithdrawRequest() {
        log(Log.DEBUG, "Send withdraw request");
        try {
            if (mWithdrawRequestSent) {
                log(Log.DEBUG, "Withdraw request already sent, no-op");
                return false;
            }

            if (!networkManager.isOnline()) {
                Logger2.info("Cannot send withdraw request, device is offline.");
                return false;
            }

            Session session = sessionHolder.loadCredentials();
            // Without a device UUID the server call cannot identify the device, so the request is
            // skipped.
            if (TextUtils.isEmpty(session.getDeviceUuid())) {
                Logger2.info("Cannot send withdraw request, device is not enrolled.");
                return false;
            }

            mWithdrawRequestSent = true;

            log(Log.INFO, "Sending withdraw request to server…");
            RelutionRequest request = requestFactory.withdrawDevice(
                    session.getServerUrl(),
                    session.getDeviceUuid(),
                    session.getDeviceToken(),
                    session.getDeviceTokenId(),
                    new WithdrawRequestCallback());
            // The queued request reports back through WithdrawRequestCallback, which resumes the
            // flow on both response and error.
            requestQueue.add(request);
            return true;
        } catch (Exception e) {
            log(Log.ERROR, "Error while sending withdraw request.");
            Logger2.error(e);
        }
        return false;
    }

    /**
     * Cancels every scheduled job listed here, including the violation and history senders that
     * the earlier steps may already have cancelled.
     */
    void cancelPendingTimers() {
        TimerScheduler.cancelProcessActions();
        TimerScheduler.cancelBlockApps();
        TimerScheduler.cancelEnrollment();
        TimerScheduler.cancelComplianceCheck();
        TimerScheduler.cancelDeviceInfoSend();
        TimerScheduler.cancelExecutedPolicySend();
        TimerScheduler.cancelPolicyFetch();
        TimerScheduler.cancelComplianceHistorySend();
        TimerScheduler.cancelViolationSender();
    }

    /**
     * Final local step, reached in the same pass as the last skipped or finished remote step. It
     * runs the session withdrawal, broadcast and admin removal before the history entry is
     * written.
     */
    ActionResult completeWithdraw(Arguments arguments) {
        cancelPendingTimers();

        Session session = sessionHolder.loadCredentials();
        session.withdrawSession();
        Toaster.showWarningFormatted(Strings.action_withdrawing_device_success);

        log(Log.INFO, "Removing device administrator…");

        // The broadcast is sent while the device administrator is still active; removal follows.
        sendWithdrawBroadcastToUMC(session);
        removeDeviceAdministrator();
        if (! arguments.keepApp()) {
            // Scheduled with a 2-second delay instead of run inline, so the history entry and
            // notification cancel below still run in this call.
            TimerScheduler.scheduleUninstall(2, TimeUnit.SECONDS);
        }

        // An existing history row for the session is reused; otherwise a new one is built from the
        // session. Both then get the same withdraw fields overwritten.
        EnrollmentHistory enrollmentHistory = enrollmentHistoryDao.getSessionHistory(session);
        if (enrollmentHistory == null) {
            enrollmentHistory = new EnrollmentHistory(
                    session.getEnrollmentUuid(),
                    session.getDeviceUuid(),
                    session.getDeviceToken(),
                    session.getServerUrl());
        }

        enrollmentHistory.setWithdrawAt(System.currentTimeMillis());
        enrollmentHistory.setKeepApp(Arguments.readKeepApp(arguments));
        enrollmentHistory.setKeepManagedApps(Arguments.readKeepManagedApps(arguments));
        enrollmentHistory.setIsUserTriggered(Arguments.readUserTriggered(arguments));
        enrollmentHistory.setSendWithdrawRequest(Arguments.readSendWithdrawRequest(arguments));
        enrollmentHistory.setComment(Arguments.readReason(arguments));
        enrollmentHistoryDao.insertEnrollmentHistory(enrollmentHistory);

        // Clears whichever withdraw notification is showing, since both notification methods post
        // under this id.
        Notifications.cancel(IdRes.withdraw_notification);
        return ActionResult.success("Device has been withdrawn.");
    }

    /**
     * Sends an explicit-package unenroll broadcast carrying the enrollment UUID and the app
     * secret. It is skipped entirely when the secret is empty.
     */
    private void sendWithdrawBroadcastToUMC(Session session) {
        // The enrollment UUID, not the device UUID, is what goes into the DEVICE_ID extra.
        String deviceUuid = session.getEnrollmentUuid();
        String secret = session.getAppSecret();

        if (TextUtils.isEmpty(secret)) {
            log(Log.WARN, "Secret is empty, cannot notify UMC");
            return;
        }

        log(Log.DEBUG, "Notify UMC that unenrollment completed");

        Intent intent = new Intent("com.sec.enterprise.knox.intent.action.UNENROLL");
        intent.setPackage("com.sec.enterprise.knox.cloudmdm.smdms");
        intent.putExtra("com.sec.enterprise.knox.intent.extra.DEVICE_ID", deviceUuid);
        intent.putExtra("com.sec.enterprise.knox.intent.extra.APP_SECRET", secret);
        context.sendBroadcast(intent);
    }
    
    /**
     * setLocked runs before removeAdmin. An exception in either is logged only, so
     * completeWithdraw still records history and reports success.
     */
    private void removeDeviceAdministrator() {
        try {
            policyManager.setLocked(true);
            relutionDevicePolicyManager.removeAdmin();
        } catch (Exception e) {
            log(Log.WARN, "Unable to remove device administrator");
            Logger2.error(e);
        }
    }

    public static class Arguments implements Action3 {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("keepApp")
        @Expose
        private volatile boolean keepApp;
        @SerializedName("keepManagedApps")
        @Expose
        private volatile boolean keepManagedApps;
        @SerializedName("isUserTriggered")
        @Expose
        private volatile boolean isUserTriggered;
        @SerializedName("sendWithdrawRequest")
        @Expose
        private volatile boolean sendWithdrawRequest;
        @Expose
        @SerializedName("reason")
        private String reason;

        /**
         * Used for deserialization. Left as-is, every flag is false: managed apps and the app
         * itself are removed, and no withdraw request is sent.
         */
        public Arguments() {
        }

        public Arguments(String type,
                         boolean keepApp,
                         boolean keepManagedApps,
                         boolean isUserTriggered,
                         boolean sendWithdrawRequest,
                         String reason) {
            this.type = type;
            this.keepApp = keepApp;
            this.keepManagedApps = keepManagedApps;
            this.isUserTriggered = isUserTriggered;
            this.sendWithdrawRequest = sendWithdrawRequest;
            this.reason = reason;
        }

        /**
         * Static readers return the same fields as the instance getters below; completeWithdraw
         * uses them to copy the options into the history entry.
         */
        static boolean readUserTriggered(Arguments arguments) {
            return arguments.isUserTriggered;
        }

        static boolean readKeepApp(Arguments arguments) {
            return arguments.keepApp;
        }

        static boolean readKeepManagedApps(Arguments arguments) {
            return arguments.keepManagedApps;
        }

        static String readReason(Arguments arguments) {
            return arguments.reason;
        }
        
        static boolean readSendWithdrawRequest(Arguments arguments) {
            return arguments.sendWithdrawRequest;
        }

        public String getReason() {
            return reason;
        }

        public String getType() {
            return type;
        }

        public boolean isSendWithdrawRequest() {
            return sendWithdrawRequest;
        }

        public boolean isTriggeredByUser() {
            return isUserTriggered;
        }

        public boolean keepApp() {
            return keepApp;
        }

        public boolean keepManagedApps() {
            return keepManagedApps;
        }
    }

    /**
     * Both outcomes call execute() again. mIsPolicyDisabled is already true, so the policy step is
     * skipped on re-entry.
     */
    private class PolicyCallback implements BackgroundTask.TaskListener<Void> {

        @Override
        public void onSuccess(BackgroundTask task, Void results) {
            log(Log.INFO, "Policy removed from device.");
            execute();
        }

        @Override
        public void onFailure(BackgroundTask task, TaskResult taskResult) {
            // An aborted task is only a warning; any other failure logs the task error. Both
            // continue the flow.
            if (taskResult.isAborted()) {
                log(Log.WARN, "Policy removal canceled. Already removed or offline.");
            } else {
                log(Log.ERROR, "Error removing policy from device.");
                Logger2.error(taskResult.getError());
            }
            execute();
        }
    }

    /**
     * Resumes after the violation list send. mViolationsSent makes the next pass go on to the
     * history step whatever the outcome.
     */
    private class ViolationCallback implements BackgroundTask.TaskListener<Void> {
        @Override
        public void onSuccess(BackgroundTask task, Void result) { 
            log(Log.INFO, "Violations have been sent.");
            execute();
        }

        @Override
        public void onFailure(BackgroundTask task, TaskResult taskResult) {
            log(Log.ERROR, "Error sending violations to server.");
            Logger2.error(taskResult.getError());
            execute();
        }
    }

    /**
     * Volley response handler for the withdraw request. Success and error both resume, and since
     * mWithdrawRequestSent is set, the next pass reaches completeWithdraw.
     */
    private class WithdrawRequestCallback implements RelutionRequest.ResponseCallback<BaseResponse> {
        
        @Override
        public void onResponse(BaseResponse response) {
            log(Log.INFO, "Withdraw request has been sent.");
            execute();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            log(Log.ERROR, "Error sending withdraw request to server.");
            Logger2.error(error);
            execute();
        }
        
    }

    /**
     * Resumes after the violation history send. mViolationHistorySent makes the next pass go on to
     * the withdraw request step.
     */
    private class ViolationHistoryCallback implements BackgroundTask.TaskListener<Void> {
        @Override
        public void onSuccess(BackgroundTask task, Void result) { 
            log(Log.INFO, "Violation history has been sent.");
            execute();
        }

        @Override
        public void onFailure(BackgroundTask task, TaskResult taskResult) {
            log(Log.ERROR, "Error sending violation history to server.");
            Logger2.error(taskResult.getError());
            execute();
        }
    }
    
}
