/*
 * Runs a shorter enrollment pager: a consent page when permissions are needed and a crash-reports
 * page while the privacy preference is unset. It uses EnrollmentPageAdapter with this activity as
 * listener. On continue it sets RESULT_OK and finishes. When the launching intent carries the
 * login-permission marker, it first navigates to destination 7 with that marker and the new-task
 * and clear-top flags. A privacy result of either kind only finishes, so the caller sees the
 * default cancelled result.
 */
package com.misalia.relution.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import app.kiosk3.EnrollmentPageAdapter;
import app.kiosk3.ListenerPagerAdapter;
import base.BasePagerActivity;
import app.color.DisplayUtils;
import app.enrollment.ConsentFragment;
import app.enrollment.CrashReportsFragment;
import app.navigation.Navigator;
import permissions.PermissionHelper;
import app.res.IdRes;
import app.res.LayoutRes;
import ui.widget.TabPagerHandler;

public class ConsentAndPermissionsActivity extends BasePagerActivity {

    protected Navigator navigator;

    PermissionHelper permissionHelper;

    // Life cycle

    @Override
    protected ListenerPagerAdapter createAdapter() {
        // Replaces the base pager's adapter, and the listener is set to this so that page
        // callbacks reach this activity.
        ListenerPagerAdapter adapter = new EnrollmentPageAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_consent_and_permissions);

        // Screens smaller than large are locked to portrait, while large and extra-large screens
        // follow the sensor.
        if (DisplayUtils.getScreenSizeLayout() < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Only the permission helper decides here; enrollment state is not consulted.
        if (this.permissionHelper.needsPermissions()) {
            this.addPage(ConsentFragment.class, LayoutRes.page_consent, 0);
        }

        // A missing key reads as false, so the crash-reports page stays until the preference is
        // written.
        if (!preferences.getBoolean("prefs_privacy_is_set", false)) {
            this.addPage(CrashReportsFragment.class, LayoutRes.page_crash_reports, 0);
        }

        ViewPager viewPager = (ViewPager) findViewById(IdRes.consent_pager);
        this.attachViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(IdRes.consent_tabs);
        tabLayout.addOnTabSelectedListener(this.createTabListener());
        tabLayout.setupWithViewPager(viewPager);
        TabPagerHandler.disableTabClicks(tabLayout);
    }

    // Navigation

    @Override
    protected void onContinue() {
        String permission = this.getIntent().getStringExtra("com.misalia.relution.constants.EXTRA_PERMISSION");

        // Objects.equals handles an absent extra, because null simply skips the navigation.
        if (Objects.equals(permission, "login-permission")) {
            Bundle extras = new Bundle();
            extras.putString("com.misalia.relution.constants.EXTRA_PERMISSION", "login-permission");

            this.navigator.navigateTo(this, 7,
                extras,
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // RESULT_OK is set on both paths, after any navigation.
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onPrivacyResult(boolean success) {
        this.finish();
    }
}
