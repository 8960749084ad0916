/*
 * Builds a tabbed pager whose pages depend on state: a consent page when the stored credentials
 * have no enrollment and permissions are still needed, a crash-reports page while the privacy
 * preference is unset, and one legal-term page per open term passed in the intent. When the pager
 * calls onContinue, it first disables analytics and initializes setupHelper, then picks one of
 * three exits. If enrollment info was passed, the credentials, enrollment and open terms go back
 * to the caller as RESULT_OK. If a session is logged in, it goes home. Otherwise it navigates on
 * with the credentials and an auto-login flag. Each exit ends by finishing the activity.
 */
package com.misalia.relution.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import base.BasePagerActivity;
import app.color.DisplayUtils;
import app.enrollment.ConsentFragment;
import app.enrollment.CrashReportsFragment;
import app.enrollment.LegalTermFragment;
import app.policy.CrashReporter;
import app.navigation.Navigator;
import permissions.PermissionHelper;
import app.res.IdRes;
import app.res.LayoutRes;
import app.auth.SecurityStorage;
import ui.widget.TabPagerHandler;
import com.google.android.material.tabs.TabLayout;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.security.Session;

import java.util.ArrayList;

public class AcceptTermsAndConditionsActivity extends BasePagerActivity {

    MdmApplication app;

    PermissionHelper permissionHelper;

    CrashReporter setupHelper;

    SecurityStorage securityManager;

    Navigator navigator;

    /**
     * Both are read from the launching intent in onCreate. enrollmentInfo selects the first exit
     * of onContinue, and openTerms is passed on unchanged by both non-home exits. openTerms is
     * null when the extra is absent, and then no legal pages are added.
     */
    private EnrollmentInfo enrollmentInfo;
    private ArrayList openTerms;

    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_accept_terms);

        // Screens smaller than large are locked to portrait, while large and extra-large screens
        // follow the sensor.
        if (DisplayUtils.getScreenSizeLayout() < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        Intent intent = getIntent();
        this.enrollmentInfo = intent.getParcelableExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT");
        this.openTerms = intent.getParcelableArrayListExtra("com.misalia.relution.constants.EXTRA_OPEN_TERMS");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Because && short-circuits, needsPermissions is only asked when the stored credentials
        // have no enrollment.
        if (!securityManager.loadCredentials().hasEnrollment() && permissionHelper.needsPermissions()) {
            addPage(ConsentFragment.class, LayoutRes.page_consent, 0);
        }

        // A missing key reads as false, so the crash-reports page is shown until the preference
        // has been written.
        if (!preferences.getBoolean("prefs_privacy_is_set", false)) {
            addPage(CrashReportsFragment.class, LayoutRes.page_crash_reports, 0);
        }

        if (this.openTerms != null) {
            for (int i = 0; i < this.openTerms.size(); i++) {
                // The loop index goes where the other addPage calls pass a layout resource, so
                // each legal page gets its position in openTerms; for example, two open terms add
                // pages with 0 and 1.
                addPage(LegalTermFragment.class, i, 0);
            }
        }

        ViewPager viewPager = (ViewPager) findViewById(IdRes.accept_terms_pager);
        this.attachViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(IdRes.accept_terms_tabs);
        // The listener is added before setupWithViewPager, and disableTabClicks runs last, so it
        // acts on the tabs that call created.
        tabLayout.addOnTabSelectedListener(this.createTabListener());
        tabLayout.setupWithViewPager(viewPager);
        TabPagerHandler.disableTabClicks(tabLayout);
    }

    // Navigation

    @Override
    protected void onContinue() {
        // These two calls come before the branch, so all three exits run them.
        app.disableAnalytics();
        this.setupHelper.initialize();

        // The session is loaded here but only consulted when enrollmentInfo is null.
        Session session = this.securityManager.loadCredentials();

        // An enrollment result hands back the same URL, user name and password that arrived in the
        // intent, so any absent extra is forwarded as null.
        if (this.enrollmentInfo != null) {
            Intent intent = getIntent();

            String serverUrl = intent.getStringExtra("com.misalia.relution.constants.EXTRA_SERVER_URL");
            String userName = intent.getStringExtra("com.misalia.relution.constants.EXTRA_USERNAME");
            String password = intent.getStringExtra("com.misalia.relution.constants.EXTRA_PASSWORD");

            Intent data = new Intent();
            data.putExtra("com.misalia.relution.constants.EXTRA_SERVER_URL", serverUrl);
            data.putExtra("com.misalia.relution.constants.EXTRA_USERNAME", userName);
            data.putExtra("com.misalia.relution.constants.EXTRA_PASSWORD", password);
            data.putExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT", this.enrollmentInfo);
            data.putExtra("com.misalia.relution.constants.EXTRA_OPEN_TERMS", this.openTerms);
            this.setResult(RESULT_OK, data);
        } else if (session.isLoggedIn()) {
            // Only the session decides this exit, and no credentials or open terms are passed
            // along.
            this.navigator.navigateHome(this, 5);
        } else {
            Intent intent = getIntent();

            String serverUrl = intent.getStringExtra("com.misalia.relution.constants.EXTRA_SERVER_URL");
            String userName = intent.getStringExtra("com.misalia.relution.constants.EXTRA_USERNAME");
            String password = intent.getStringExtra("com.misalia.relution.constants.EXTRA_PASSWORD");

            // Credentials and open terms are repacked into a Bundle, with auto-login set to true,
            // for navigateTo with destination 4.
            Bundle extras = new Bundle();
            extras.putString("com.misalia.relution.constants.EXTRA_SERVER_URL", serverUrl);
            extras.putString("com.misalia.relution.constants.EXTRA_USERNAME", userName);
            extras.putString("com.misalia.relution.constants.EXTRA_PASSWORD", password);
            extras.putBoolean("com.misalia.relution.constants.EXTRA_AUTO_LOGIN", true);
            extras.putParcelableArrayList("com.misalia.relution.constants.EXTRA_OPEN_TERMS", this.openTerms);

            this.navigator.navigateTo(this, 4, extras);
        }

        // Finishing delivers the result set in the enrollment branch to the caller and closes this
        // screen in the other two.
        this.finish();
    }

    /**
     * Logs out whatever the outcome; only a failed privacy result also starts SplashActivity, and
     * this activity is not finished here.
     */
    @Override
    public void onPrivacyResult(boolean success) {
        // Log out
        MdmApplication.getInstance().logOut(null);

        // Return to splash
        if (!success) {
            Intent intent = new Intent(this, SplashActivity.class);
            this.startActivity(intent);
        }
    }
}
