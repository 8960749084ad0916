/*
 * Decides where the app goes after launch. onCreate reads a pending enrollment from an
 * auto-enrollment deep link or an intent extra. onResume first diverts to the data-error or
 * migration screen, may hold routing while a license is activated, then registers for events and
 * calls routeAfterLaunch. That method either starts the auto-enrollment for a device that is not
 * yet enrolled or hands the stored session to routeByState. routeByState gates on privacy, login
 * permission and enrollment, and asks the security listener once to check credentials. The base
 * class then calls back through onSecurityInitialized, onSessionReady and the failure hooks, and
 * most failures end on the error screen.
 */
package com.misalia.relution.ui.activities;

import app.events.AppEvent;
import app.events.CountEvent;
import app.events.PasscodeEvent;
import app.events.RefreshEvent;

import app.auth.SecurityListener;
import app.auth.SecurityStorage;

import app.codec.RelutionRequestFactory;

import app.database.AppDatabase;

import app.kiosk2.SessionActivity;

import permissions.PermissionHelper;

import app.policy.DevicePolicyHelper;
import app.policy.LicenseUseCase;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.status.VersionLabels;

import app.color.DisplayUtils;

import app.navigation.Navigator;

import com.misalia.relution.MdmApplication;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.model.entities.mdm.ManagedApp;
import com.misalia.relution.model.security.Session;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App Loading Screen
 * Initial application entry point responsible for:
 * - Checking privacy agreement status
 * - Processing enrollment deep links
 * - Validating stored credentials
 * - Auto-enrollment execution
 * - Determining routing
 */
public class SplashActivity extends SessionActivity {

    /**
     * Both views are looked up in onCreate and updated at each step to show progress.
     */
    private View loadingView;
    private TextView statusText;

    @Inject Context context;
    @Inject EventBus eventBus;
    @Inject AppDatabase deviceManager;
    @Inject Navigator router;
    @Inject SecurityStorage securityManager;
    @Inject SecurityListener enrollmentController;
    @Inject PermissionHelper privacyChecker;
    @Inject LicenseUseCase enrollmentTracker;
    @Inject RelutionRequestFactory apiClient;
    @Inject DevicePolicyHelper appUpdater;

    /**
     * Set by readEnrollmentFromIntent; null means there is no auto-enrollment to run.
     */
    private EnrollmentInfo enrollmentInfo;
    private boolean loginPermission;
    /**
     * Set in onResume while the license activation runs; routeAfterLaunch does nothing while it is
     * true, and the refresh event clears it.
     */
    private boolean resumePending;
    /**
     * Ensures the credential check is requested only once per activity instance.
     */
    private boolean enrollmentRequested;
    /**
     * Set once onSecurityInitialized has run; later routeByState passes then show the waiting
     * message.
     */
    private boolean securityChecked;
    /**
     * Set by startAutoEnrollment so onSecurityInitialized can tell the auto-enrollment path from a
     * normal launch.
     */
    private boolean autoEnrollStarted;

    /**
     * Removes the sticky refresh event and continues routing if it was pending.
     *
     * @param event refresh event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Removing the sticky event keeps it from being delivered again on the next registration
        // in onResume.
        eventBus.removeStickyEvent(event);
        if (resumePending) {
            resumePending = false;
            routeAfterLaunch();
        }
    }

    /**
     * Shows the status text carried by the event.
     *
     * @param event count event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountEvent event) {
        statusText.setText(event.count);
    }

    @Override
    public void onEvent(VolleyError error) {
        // Any failed request ends on the error screen after the base handling.
        super.onEvent(error);
        showErrorAndExit();
    }

    /**
     * Does nothing without enrollment info. The server URL is stored in the security storage and
     * the API client before target 2 opens with the same extra key the setup screen uses.
     */
    private void startAutoEnrollment() {
        if (enrollmentInfo == null) {
            return;
        }
        autoEnrollStarted = true;
        String serverUrl = enrollmentInfo.getServerUrl();
        securityManager.setServerUrl(serverUrl);
        apiClient.setBaseUrl(serverUrl);
        statusText.setText(ResourceIds.status_enrolling);
        loadingView.setVisibility(View.INVISIBLE);
        Bundle extras = new Bundle();
        extras.putParcelable("com.misalia.relution.constants.EXTRA_ENROLLMENT", enrollmentInfo);
        router.openWithExtras(this, 2, extras);
    }

    private void openMigration() {
        // Reads the same preferences file that hasMigrationData tests.
        var info = MigrationInfo.from(context.getSharedPreferences("com.misalia.relution.model.entities.MigrationInfo", Context.MODE_PRIVATE));
        var intent = new Intent(this, MigrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each launch gets a distinct action, taken from the current time in milliseconds.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        info.addTo(intent);
        startActivity(intent);
    }

    private void routeAfterLaunch() {
        // Wait for the refresh event while it is pending
        if (resumePending) {
            return;
        }
        statusText.setText(ResourceIds.status_loading);
        // The session is loaded fresh on every pass, so it reflects credentials stored since the
        // last one.
        var session = securityManager.loadCredentials();
        if (isAutoEnrollmentPending()) {
            // Only start the auto-enrollment if the device is not enrolled yet
            if (!session.hasEnrollment()) {
                startAutoEnrollment();
                finish();
                return;
            } else {
                // An auto-enrollment for a device that is already enrolled is reported, and
                // routing then continues as for a normal launch.
                AppEvent.postEmptyException();
            }
        }
        resumePending = false;
        routeByState(session);
    }

    private boolean isAutoEnrollmentPending() {
        return enrollmentInfo != null && enrollmentInfo.isAutoEnrollment();
    }

    private boolean hasMigrationData() {
        return context.getSharedPreferences("com.misalia.relution.model.entities.MigrationInfo", Context.MODE_PRIVATE)
                .contains("migration.fromPackageName");
    }

    /**
     * Returns true only when the device is enrolled, the device admin is active and at least one
     * user-installed managed app exists; it then opens target 19 and finishes, and the caller must
     * stop routing.
     */
    private boolean redirectIfManagedAppsPresent(Session session) {
        if (!session.hasEnrollment()) {
            return false;
        }
        // An auto-enrollment for a device that is still enrolled is reported as an exception
        if (isAutoEnrollmentPending()) {
            AppEvent.postException(new IllegalStateException("Device is still enrolled"));
        }
        if (!MdmApplication.getDeviceAdmin().isActive()) {
            return false;
        }
        if (ManagedApp.getUserInstalled(deviceManager.getInstalledApps()).size() > 0) {
            router.open(this, 19);
            finish();
            return true;
        }
        return false;
    }

    private void readEnrollmentFromIntent() {
        var intent = getIntent();
        var data = intent.getData();
        // The builder starts from the stored values, so fields other than server, passcode and the
        // auto flag keep what was saved; the result is persisted. A deep link takes precedence
        // over an extra.
        if (data != null && data.getHost().equals("enroll.auto")) {
            var preferences = PreferenceManager.getDefaultSharedPreferences(this);
            var builder = new EnrollmentInfo.Builder();
            builder.initializeFrom(preferences);
            String serverUrl = data.getQueryParameter("server");
            String passcode = data.getQueryParameter("code");
            builder.setServerUrl(serverUrl);
            builder.setPasscode(passcode);
            builder.setAutoEnrollment(true);
            enrollmentInfo = builder.build();
            var editor = preferences.edit();
            enrollmentInfo.writeToEditor(editor);
            editor.apply();
        } else if (intent.hasExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT")) {
            enrollmentInfo = intent.getParcelableExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT");
        }
    }

    /**
     * Activates the device admin if needed, then sends the log-out broadcast
     */
    private void ensureDeviceSetup() {
        // Activation is requested only when no device admin exists, while the log-out broadcast is
        // always sent.
        if (!MdmApplication.hasDeviceAdmin()) {
            MdmApplication.activateDeviceAdmin(this);
        }
        MdmApplication.getInstance().sendLogOutBroadcast();
    }

    private void trackLaunchEvent() {
        enrollmentTracker.trackEnrollment(enrollmentInfo, System.currentTimeMillis());
    }

    /**
     * The shared end of most failure paths: it opens target 4 and finishes.
     */
    private void showErrorAndExit() {
        statusText.setText(ResourceIds.status_error);
        loadingView.setVisibility(View.VISIBLE);
        router.open(this, 4);
        finish();
    }

    /**
     * Shows the error screen used when the device policy helper reports a device owner.
     */
    private void showUpdateError() {
        statusText.setText(ResourceIds.status_error);
        loadingView.setVisibility(View.VISIBLE);
        router.open(this, 20);
        finish();
    }

    /**
     * Evaluates session state and navigates to appropriate next screen
     */
    private void routeByState(Session session) {
        // The managed-app redirect is checked before any privacy or login gate.
        if (redirectIfManagedAppsPresent(session)) {
            return;
        }
        boolean privacyAccepted = MdmApplication.getPreferences().getBoolean("prefs_privacy_is_set", false);
        boolean privacyRequired = privacyChecker.isRequired();
        loginPermission = Objects.equals(getIntent().getStringExtra("com.misalia.relution.constants.EXTRA_PERMISSION"), "login-permission");
        getIntent().getBooleanExtra("com.misalia.relution.EXTRA_CHECKED_AUTO_ENROLLMENT", false);
        boolean hasEnrollment = session.hasEnrollment();
        // Routing continues when privacy was accepted and is no longer required, when the
        // login-permission extra is present, or when the device is enrolled. Example: a fresh
        // install with no privacy flag and no enrollment takes the else branch.
        if ((privacyAccepted && !privacyRequired) || loginPermission || hasEnrollment) {
            // Continuing requires either an enrollment or a logged-in session; without both, the
            // device-owner case gets its own error screen.
            if (!hasEnrollment && !session.isLoggedIn()) {
                if (appUpdater.isDeviceOwner()) {
                    showUpdateError();
                } else {
                    showErrorAndExit();
                }
            } else if (!enrollmentRequested) {
                enrollmentRequested = true;
                statusText.setText(ResourceIds.status_checking_credentials);
                enrollmentController.onCredentialsChanged(session);
            } else if (securityChecked) {
                showWaitingMessage();
            }
        } else {
            var extras = new Bundle();
            // The same extra value this method compares against when it sets loginPermission.
            extras.putString("com.misalia.relution.constants.EXTRA_PERMISSION", "login-permission");
            router.openWithExtras(this, 21, extras);
            finish();
        }
    }

    @Override
    public void onSessionReady() {
        loadingView.setVisibility(View.VISIBLE);
        var session = securityManager.loadCredentials();
        // An unrefreshed session is routed again, and enrollmentRequested keeps it from asking for
        // a second credential check; a refreshed one goes straight to device setup.
        if (!session.isRefreshed()) {
            routeByState(session);
        } else {
            ensureDeviceSetup();
        }
    }

    @Override
    public void onPrivacyResult(boolean success) {
        // Success ends the screen only during an auto-enrollment; any other result, including
        // success on a normal launch, goes to the error screen.
        if (isAutoEnrollmentPending() && success) {
            trackLaunchEvent();
            finish();
        } else {
            showErrorAndExit();
        }
    }

    @Override
    protected void onDataError(PasscodeEvent exception) {
        showErrorAndExit();
    }

    @Override
    protected void onSecurityInitialized(Session session) {
        // Only the auto-enrollment started by this screen applies the session and runs device
        // setup here; every other case keeps the base behaviour.
        if (isAutoEnrollmentPending() && autoEnrollStarted) {
            applySession(session);
            ensureDeviceSetup();
        } else {
            super.onSecurityInitialized(session);
        }
        // Set after either branch, so later routeByState passes show the waiting message.
        securityChecked = true;
    }

    @Override
    protected void onSecurityFailed(Session result) {
        showErrorAndExit();
    }

    @Override
    protected void showWaitingMessage() {
        statusText.setText(ResourceIds.status_waiting);
        loadingView.setVisibility(View.VISIBLE);
        super.showWaitingMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_splash);
        // Screens smaller than large are locked to portrait, and larger ones follow the sensor.
        if (DisplayUtils.getScreenSizeLayout() < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        loadingView = findViewById(IdRes.splash_progress);
        statusText = findViewById(IdRes.splash_status);
        TextView versionText = findViewById(IdRes.splash_version);
        versionText.setText(VersionLabels.getVersionLabel(this));
        // Read here so the routing in onResume already sees the enrollment.
        readEnrollmentFromIntent();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so events arrive only while the screen is in
        // the foreground.
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The data error is checked first and migration data second; both finish before any
        // routing or event registration.
        if (deviceManager.hasDataError()) {
            router.open(this, 17);
            finish();
            return;
        }

        if (hasMigrationData()) {
            openMigration();
            finish();
            return;
        }

        // A pending resume posts a refresh that continues the routing
        if (resumePending) {
            AppEvent.postRefresh();
        }

        // Starting the license activation sets resumePending, so routeAfterLaunch below returns
        // early until the refresh event clears it.
        if (MdmApplication.hasEnterpriseLicense() && !MdmApplication.isLicenseValid()) {
            MdmApplication.activateKnoxLicense(true);
            resumePending = true;
        }

        // Registering also delivers a sticky RefreshEvent posted earlier, which resumes the
        // routing when it is pending.
        eventBus.register(this);
        routeAfterLaunch();
    }

    @Override
    protected void onPreReady(Session session) {
        statusText.setText(ResourceIds.status_enrolling);
        loadingView.setVisibility(View.INVISIBLE);
        super.onPreReady(session);
    }
}
