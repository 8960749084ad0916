/*
 * Shows one kiosk folder, whose entries come from the EXTRA_ENTRIES intent extra rather than from
 * a loaded kiosk. reloadEntries combines those entries with the current store data and passes them
 * to onKioskLoaded. onKioskLoaded updates the adapter if it exists and always keeps the data.
 * onGlobalLayout creates the adapter and fills it with the kept data. This way the result is the
 * same whichever of the two runs first.
 */
package com.misalia.relution.ui.activities;

import app.kiosk3.KioskPagerAdapter;
import app.auth.SecurityStorage;
import app.kiosk2.KioskActivity2;
import app.kiosk.KioskBadgeHolder;
import app.policy.DispatchTarget;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleIds;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misalia.relution.model.entities.StoreData;
import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.model.entities.kiosk.KioskEntries;
import com.misalia.relution.model.security.Session;

import logging.Logger2;
import ui.widget.TabPagerHandler;

public class KioskFolderActivity extends KioskActivity2 {

  KioskBadgeHolder kioskRepository;
  SecurityStorage enrollmentManager;

  private ViewPager viewPager;
  private TabLayout tabLayout;

  private KioskPagerAdapter adapter;

  private KioskData kioskData;

  @Override
  protected void loadAssetImage() {
  }

  @Override
  protected boolean hasEntries() {
    return false;
  }

  private void updateTabVisibility() {
    final int tabVisibility = adapter.getCount() > 1 ? View.VISIBLE : View.GONE;
    tabLayout.setVisibility(tabVisibility);
  }

  @Override
  protected void onInstallStatusChanged() {
    Logger2.info("refreshKioskAdapters");
    if (adapter != null) {
      adapter.notifyDataSetChanged();
      updateTabVisibility();
    }
  }

  @Override
  protected void reloadEntries(boolean fullUpdate) {
    StoreData storeData = appStore.getStoreDataOrNew();
    KioskEntries entries = getIntent()
        .getParcelableExtra("com.misalia.relution.ui.activities.KioskFolderActivity.EXTRA_ENTRIES");
    if (entries == null) {
      return;
    }

    // The store-data hash comes from the extra, while the store data itself is read fresh from the
    // app store.
    KioskData data = new KioskData(entries.getEntries(), entries.getStoreDataHash(), storeData);
    onKioskLoaded(entryRegistry, data);
  }

  protected KioskPagerAdapter createAdapter() {
    Session credentials = enrollmentManager.loadCredentials();
    return new KioskPagerAdapter(this, kioskRepository, credentials.getLocale());
  }

  @Override
  public void onKioskLoaded(final DispatchTarget registry, final KioskData data) {
    Logger2.info("onKioskLoaded(%s)", data);

    // Before onGlobalLayout there is no adapter. The data is then only kept in kioskData, which
    // onGlobalLayout applies later.
    if (adapter != null) {
      String appId = kioskController.getAppId();
      int width = kioskController.findViewIndex(viewPager);
      int height = kioskController.findViewOffset(viewPager);
      adapter.updateData(data, appId, width, height);
      updateTabVisibility();
    }

    this.kioskData = data;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set before setContentView so the folder layout inflates with the folder theme.
    setTheme(StyleIds.kiosk_folder_theme);
    setContentView(LayoutRes.activity_kiosk_folder);

    viewPager = findViewById(IdRes.kiosk_pager);
    tabLayout = findViewById(IdRes.kiosk_tabs);

    String screenName = getIntent()
        .getStringExtra("com.misalia.relution.ui.activities.KioskFolderActivity.EXTRA_NAME");
    TextView title = findViewById(IdRes.kiosk_folder_title);
    title.setText(screenName);
  }

  /**
   * Populate the adapter once the layout is ready.
   */
  @Override
  public void onGlobalLayout() {
    super.onGlobalLayout();

    // Each layout pass creates a fresh adapter and fills it with the most recent kioskData.
    adapter = createAdapter();

    if (kioskData != null) {
      String appId = kioskController.getAppId();
      int width = kioskController.findViewIndex(viewPager);
      int height = kioskController.findViewOffset(viewPager);
      adapter.updateData(kioskData, appId, width, height);
    }

    setPagerAdapter(adapter);

    ViewPager pager = findViewById(IdRes.kiosk_pager);
    attachPager(pager);

    tabLayout.addOnTabSelectedListener(createTabHandler());
    tabLayout.setupWithViewPager(pager);
    TabPagerHandler.disableTabClicks(tabLayout);
  }
}
