/*
 * Runs a short kiosk onboarding wizard. onCreate adds a start page when no ID extra was passed, an
 * overlay page when drawing over apps is not allowed, and a usage page when the battery is
 * restricted. A finish page is always added last. The pager adapter reports through onRefresh,
 * which moves to the next page or finishes on the last one.
 */
package com.misalia.relution.ui.activities;

import android.os.Bundle;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.kiosk3.ConfigurablePagerAdapter;
import base.OnboardingBaseActivity;
import app.enrollment.ContinueFragment;
import app.enrollment.OverlayPermissionFragment;
import app.enrollment.SimpleStepFragment;
import app.enrollment.UsageAccessFragment;
import app.foreground.UsageEventMonitor;
import app.res.IdRes;
import app.res.LayoutRes;

import ui.widget.TabPagerHandler;

public class KioskOnboardingActivity extends OnboardingBaseActivity implements ConfigurablePagerAdapter.ConfigurableListener {

  private boolean hasOverlayPermission() {
    return Settings.canDrawOverlays(this);
  }

  private boolean isBatteryUnrestricted() {
    // Unrestricted when no battery restriction applies or the app is exempt. Example: restricted
    // and not exempt gives false, so the usage page is added.
    return !UsageEventMonitor.isBatteryRestricted(this) || UsageEventMonitor.isExempt(this);
  }

  private void finishOnboarding() {
    finish();
  }

  @Override
  public void onRefresh() {
    TabPagerHandler handler = createTabHandler();

    // Example: with 3 pages and page 2 current, index becomes 3, which is not below the count of
    // 3, so the wizard finishes.
    int index = handler.getCurrentPage() + 1;
    int maxPageCount = handler.getCount();

    if (index >= maxPageCount) {
      finishOnboarding();
    } else {
      handler.goToPage(index);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutRes.activity_kiosk_onboarding);

    ConfigurablePagerAdapter adapter = new ConfigurablePagerAdapter(this);
    adapter.setListener(this);

    // The adapter must be set before addPage so the pages go into it.
    setPagerAdapter(adapter);

    // the first step is only shown when no ID was passed in
    if (!getIntent().hasExtra("com.misalia.relution.constants.EXTRA_ID")) {
      addPage(SimpleStepFragment.class, LayoutRes.fragment_onboarding_start, 0);
    }

    // PERMISSION OVERLAY
    if (!hasOverlayPermission()) {
      addPage(OverlayPermissionFragment.class, LayoutRes.fragment_onboarding_overlay, 0);
    }

    if (!isBatteryUnrestricted()) {
      addPage(UsageAccessFragment.class, LayoutRes.fragment_onboarding_usage, 0);
    }

    // Always added, so onRefresh on it finishes onboarding.
    addPage(ContinueFragment.class, LayoutRes.fragment_onboarding_finish, 0);

    ViewPager pager = findViewById(IdRes.onboarding_pager);
    attachPager(pager);

    TabLayout tabs = findViewById(IdRes.onboarding_tabs);
    tabs.addOnTabSelectedListener(createTabHandler());
    tabs.setupWithViewPager(pager);
    TabPagerHandler.disableTabClicks(tabs);
  }
}
