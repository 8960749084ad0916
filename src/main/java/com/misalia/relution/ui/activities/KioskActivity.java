/*
 * Kiosk home screen that shows kiosk entries in a tabbed pager with the device name as title.
 * onCreate binds the views and starts loadKioskData. onGlobalLayout builds the pager once view
 * sizes are known, and onKioskLoaded pushes each new data set into the adapter. The pager is
 * rebuilt first when the measured sizes or the grid arrangement differ from the ones the adapter
 * was built with. The title comes from the kiosk configuration, or is fetched from the server and
 * cached for four hours.
 */
package com.misalia.relution.ui.activities;

import app.util.Fallbacks;
import cache.TimedCache;

import app.kiosk3.KioskPagerAdapter;
import app.auth.SecurityStorage;
import app.kiosk2.KioskActivity2;
import app.codec.RelutionRequestFactory;
import app.action3.KioskActivityHost;
import app.kiosk.KioskBadgeHolder;
import app.policy.DevicePolicyHelper;
import app.policy.DispatchTarget;
import app.policy.NetworkManager;
import app.request.RelutionRequest;
import app.res.IdRes;
import app.res.LayoutRes;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.net.responses.DeviceResponse;

import androidx.viewpager.widget.ViewPager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import ui.widget.TabPagerHandler;

public class KioskActivity extends KioskActivity2 implements RelutionRequest.ResponseCallback<DeviceResponse> {

  KioskActivityHost kioskConfigHelper;
  RequestQueue requestQueue;
  KioskBadgeHolder kioskProvider;
  NetworkManager networkState;
  RelutionRequestFactory deviceRequestFactory;
  SecurityStorage enrollmentManager;
  DevicePolicyHelper kioskStore;


  private ViewPager viewPager;
  private TabLayout tabLayout;
  private TextView titleView;

  private KioskPagerAdapter adapter;
  /**
   * Set by markReloadPending and cleared in onResume.
   */
  private boolean reloadPending;

  // layout values the current adapter was built with
  private String gridArrangement;
  /**
   * Values from findViewIndex and findViewOffset captured in createAdapter; hasLayoutChanged
   * compares the current values against them.
   */
  private int cachedWidth;
  private int cachedHeight;
  /**
   * Filled both by the onResume lookup and by onDeviceLoaded, so a name fetched from the server
   * becomes the cached title.
   */
  private final TimedCache deviceNameCache = new TimedCache();

  private void updateTabVisibility() {
    // Tabs show only with two or more pages; with zero or one page they are GONE and take no
    // space.
    final int tabVisibility = adapter.getCount() > 1 ? View.VISIBLE : View.GONE;
    tabLayout.setVisibility(tabVisibility);
  }

  private boolean hasLayoutChanged(View container) {
    KioskConfigurationService service = kioskConfigHelper.getKioskConfiguration();
    // A missing configuration counts as "DYNAMIC", the same default createAdapter stores. So a
    // configuration missing at both times is not a change.
    String newArrangementType = (service != null) ? service.getGridArrangementType() : "DYNAMIC";

    return kioskConfigHelper.findViewIndex(container) != this.cachedWidth
        || kioskConfigHelper.findViewOffset(container) != this.cachedHeight
        || !Objects.equals(newArrangementType, this.gridArrangement);
  }

  /**
   * Returns "" when there is no configuration or device names are not shown, and the configured
   * name when it is non-empty. Otherwise it returns the empty-name fallback. If the device is
   * online and enrolled, it also queues a device request, and the real name arrives later through
   * onDeviceLoaded.
   */
  private String resolveDeviceName() {
    KioskConfigurationService service = kioskConfigHelper.getKioskConfiguration();

    if (service != null && service.isShowDeviceName()) {
      String deviceName = service.getDeviceName();
      if (TextUtils.isEmpty(deviceName)) {
        if (!networkState.isConnected()) {
          Logger2.warn("Can't load device name, device is offline");
          return Fallbacks.orDefault(deviceName, "");
        }

        Session credentials = enrollmentManager.loadCredentials();
        if (!credentials.hasEnrollment()) {
          Logger2.warn("Can't load device name, device is not enrolled");
          return Fallbacks.orDefault(deviceName, "");
        }

        RelutionRequest<DeviceResponse> request = deviceRequestFactory.fetchDevice(this);
        requestQueue.add(request);
        return Fallbacks.orDefault(deviceName, "");
      }

      return deviceName;
    }

    return "";
  }

  /**
   * createAdapter records the layout values used by hasLayoutChanged. The current kiosk data is
   * then applied only if the registry already has some, before the adapter is set and the tabs are
   * bound to the pager.
   */
  private void setupPager() {
    adapter = createAdapter(viewPager);

    KioskData kioskData = entryRegistry.getKioskData();
    if (kioskData != null) {
      String appId = kioskConfigHelper.getAppId();
      int width = kioskConfigHelper.findViewIndex(viewPager);
      int height = kioskConfigHelper.findViewOffset(viewPager);
      adapter.updateData(kioskData, appId, width, height);
    }

    setPagerAdapter(adapter);

    ViewPager pager = findViewById(IdRes.kiosk_pager);
    attachPager(pager);

    tabLayout.addOnTabSelectedListener(createTabHandler());
    tabLayout.setupWithViewPager(pager);
  }

  @Override
  protected void onInstallStatusChanged() {
    Logger2.info("refreshKioskAdapters");
    // The adapter is null until the first onGlobalLayout, so install changes before then are
    // ignored.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
      updateTabVisibility();
    }
  }

  protected KioskPagerAdapter createAdapter(View container) {
    this.cachedWidth = kioskConfigHelper.findViewIndex(container);
    this.cachedHeight = kioskConfigHelper.findViewOffset(container);
    KioskConfigurationService service = kioskConfigHelper.getKioskConfiguration();
    this.gridArrangement = (service != null) ? service.getGridArrangementType() : "DYNAMIC";

    // The adapter uses the locale of the stored session.
    Session credentials = enrollmentManager.loadCredentials();
    return new KioskPagerAdapter(this, kioskProvider, credentials.getLocale());
  }

  /**
   * A failed device request leaves the title at the fallback returned by resolveDeviceName.
   */
  @Override
  public void onErrorResponse(final VolleyError error) {
    // ignore
  }

  /**
   * Only the first result is used; with no result the title and cache stay unchanged.
   */
  public void onDeviceLoaded(final DeviceResponse response) {
    DeviceModel model = response.getFirstOrDefaultResult();
    if (model != null) {
      String name = model.getDeviceName();
      deviceNameCache.put(name);
      titleView.setText(name);
    }
  }

  /**
   * Populate the adapter once the layout is ready.
   */
  @Override
  public void onGlobalLayout() {
    super.onGlobalLayout();
    setupPager();
    TabPagerHandler.disableTabClicks(tabLayout);
  }

  public void markReloadPending() {
    reloadPending = true;
  }

  @Override
  public void onKioskLoaded(final DispatchTarget registry, final KioskData kioskData) {
    Logger2.info("onKioskLoaded(%s)", kioskData);

    // Compares current sizes and arrangement with the ones saved by createAdapter. setupPager
    // replaces the adapter and saves the new values.
    if (hasLayoutChanged(viewPager)) {
      // rebuild the pager when the grid layout changed
      setupPager();
    }

    // Before the first layout there is no adapter, so the data is only handed to the registry
    // refresh below.
    if (adapter != null) {
      String appId = kioskConfigHelper.getAppId();
      int width = kioskConfigHelper.findViewIndex(viewPager);
      int height = kioskConfigHelper.findViewOffset(viewPager);
      adapter.updateData(kioskData, appId, width, height);
      updateTabVisibility();
    }

    entryRegistry.refresh();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutRes.activity_kiosk);

    viewPager = findViewById(IdRes.kiosk_pager);
    tabLayout = findViewById(IdRes.kiosk_tabs);
    titleView = findViewById(IdRes.kiosk_title);

    // Starts loading from the base class; results arrive in onKioskLoaded, possibly before the
    // pager exists.
    loadKioskData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    entryRegistry.refresh();
    reloadPending = false;

    // Passes a four-hour lifetime and resolveDeviceName as the loader to the cache.
    String deviceName = deviceNameCache.get(4L, TimeUnit.HOURS, this::resolveDeviceName);
    titleView.setText(deviceName);
  }

  @Override
  public void onResponse(final DeviceResponse response) {
    onDeviceLoaded(response);
  }
}
