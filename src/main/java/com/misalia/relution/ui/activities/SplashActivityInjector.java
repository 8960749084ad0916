/*
 * Ten static setters, each writing one dependency into a field of SplashActivity. Method names
 * often differ from the field they fill, so a change should follow the assignment, not the name.
 */
package com.misalia.relution.ui.activities;

import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import org.greenrobot.eventbus.EventBus;
import dagger.MembersInjector;
import app.policy.DevicePolicyHelper;
import app.policy.LicenseUseCase;
import app.navigation.Navigator;
import permissions.PermissionHelper;
import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import android.content.Context;

/**
 * Sets the injected fields of {@link SplashActivity}.
 */
public abstract class SplashActivityInjector implements MembersInjector {
    /**
     * Stores an AppDatabase in deviceManager.
     */
    public static void injectLoader(final SplashActivity activity, final AppDatabase deviceManager) {
        activity.deviceManager = deviceManager;
    }

    /**
     * Stores a LicenseUseCase in enrollmentTracker.
     */
    public static void injectStartupTask(final SplashActivity activity, final LicenseUseCase enrollmentTracker) {
        activity.enrollmentTracker = enrollmentTracker;
    }

    public static void injectContext(final SplashActivity activity, final Context context) {
        activity.context = context;
    }

    /**
     * Stores a DevicePolicyHelper in appUpdater.
     */
    public static void injectPrefsHelper(final SplashActivity activity, final DevicePolicyHelper appUpdater) {
        activity.appUpdater = appUpdater;
    }

    public static void injectEventBus(final SplashActivity activity, final EventBus eventBus) {
        activity.eventBus = eventBus;
    }

    /**
     * Stores a SecurityListener in enrollmentController; the Navigator arrives through
     * injectNavigator into router.
     */
    public static void injectRouter(final SplashActivity activity, final SecurityListener enrollmentController) {
        activity.enrollmentController = enrollmentController;
    }

    public static void injectNavigator(final SplashActivity activity, final Navigator router) {
        activity.router = router;
    }

    /**
     * Stores a PermissionHelper in privacyChecker.
     */
    public static void injectAccountStore(final SplashActivity activity, final PermissionHelper privacyChecker) {
        activity.privacyChecker = privacyChecker;
    }

    /**
     * Stores the request factory in apiClient.
     */
    public static void injectSessionManager(final SplashActivity activity, final RelutionRequestFactory apiClient) {
        activity.apiClient = apiClient;
    }

    public static void injectSecurityManager(final SplashActivity activity, final SecurityStorage securityManager) {
        activity.securityManager = securityManager;
    }
}
