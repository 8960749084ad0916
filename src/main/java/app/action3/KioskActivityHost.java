/*
 * Declares what a kiosk host exposes to the rest of the app: its asset, kiosk configuration, app
 * id and display name, its lock and active state, event handling, lookup of a view's position, and
 * show, hide, reload and update controls.
 */
package app.action3;

import android.view.View;

import app.policy.DispatchTarget;

import com.misalia.relution.model.entities.app.Asset;
import com.misalia.relution.model.policies.KioskConfigurationService;

/**
 * Hosts also receive data change callbacks through DispatchTarget.Listener.
 */
public interface KioskActivityHost extends DispatchTarget.Listener {

  Asset getAsset();

  KioskConfigurationService getKioskConfiguration();

  void update();

  boolean handleEvent(AppIdentifier identifier);

  void dismissDialog();

  boolean isLocked();

  void unlock();

  boolean isActive();

  boolean isKiosk();

  String getAppId();

  int findViewIndex(View view);

  int findViewOffset(View view);

  void show();

  void hide();

  void reload();

  String getDisplayName();
}
