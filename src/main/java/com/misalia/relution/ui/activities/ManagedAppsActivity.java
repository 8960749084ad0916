/*
 * Lists the user-installed managed apps and lets the user uninstall them one by one. The list is
 * loaded in onResume and again when a type 2 event arrives on the event bus. When no user apps
 * remain, the stored actions are processed and the screen closes. The event bus subscription
 * exists only between onResume and onPause.
 */
package com.misalia.relution.ui.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.kiosk3.AppListAdapter;
import app.kiosk3.SpacingItemDecoration;
import app.kiosk2.BaseActivity;
import app.dao.ManagedAppDao;
import app.events.MessageEvent;
import app.packages.PackageUtils;
import app.policy.ActionHandler;
import app.res.IdRes;
import app.res.LayoutRes;

import com.misalia.relution.model.entities.mdm.ManagedApp;

import app.res3.AttrIds;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ManagedAppsActivity extends BaseActivity implements AppListAdapter.AppClickListener {

  org.greenrobot.eventbus.EventBus eventBus;
  ActionHandler navigator;
  ManagedAppDao appRepository;

  // ui
  private AppListAdapter appsAdapter;

  private void loadUserApps() {
    // When none remain, stored actions are processed and the screen closes. Any path that reloads
    // the list can therefore end the activity.
    List<ManagedApp> userApps = ManagedApp.getUserInstalled(appRepository);
    // An empty list processes the stored actions and finishes, since there is nothing left to uninstall.
    if (userApps.isEmpty()) {
      navigator.processStoredActions();
      finish();
    } else {
      appsAdapter.setApps(userApps);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutRes.activity_managed_apps);

    Toolbar toolbar = findViewById(IdRes.toolbar);
    setSupportActionBar(toolbar);

    SpacingItemDecoration decoration = SpacingItemDecoration.fromEdges(0.0F, 1.0F, 0.0F, 0.0F);

    appsAdapter = new AppListAdapter();
    appsAdapter.setClickListener(this);

    RecyclerView recyclerView = findViewById(IdRes.managed_apps_list);
    recyclerView.addItemDecoration(decoration);

    recyclerView.setAdapter(appsAdapter);

    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = getTheme();
    // The true flag resolves references, so data holds the final color value, which is applied to
    // the window's status bar.
    theme.resolveAttribute(AttrIds.statusBarColor, typedValue, true);

    int color = typedValue.data;
    getWindow().setStatusBarColor(color);
  }

  @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(MessageEvent event) {
    // The sticky event is removed so it is not delivered again at the next registration in
    // onResume.
    eventBus.removeStickyEvent(event);

    if (event.eventType == 2) {
      loadUserApps();
    }
  }

  @Override
  protected void onPause() {
    // Paired with register in onResume, so events only reach a visible screen.
    eventBus.unregister(this);

    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    eventBus.register(this);
    // Reloading on each resume picks up apps removed while the uninstall screen was in front.
    loadUserApps();
  }

  @Override
  public void onAppClick(ManagedApp app) {
    // An app that is already gone only refreshes the list, which may close the screen if it was
    // the last one.
    if (!PackageUtils.isPackageInstalled(app.getPackageName())) {
      loadUserApps();
    } else {
      PackageUtils.startUninstallForApp(this, app);
    }
  }

}
