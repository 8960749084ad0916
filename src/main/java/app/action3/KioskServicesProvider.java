/*
 * Supplies KioskController instances through a factory that holds seven raw providers. get
 * resolves every provider on each call, casts the results to their declared types and passes them
 * to create. create builds a new controller each time, so nothing is kept between calls. The
 * static create lets code that already has the dependencies skip the providers.
 */
package app.action3;

import app.dao.ManagedAppDao;

import app.policy.DispatchTarget;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;
import app.policy.StoreApplicationManager;

import android.content.Context;

import com.misalia.relution.services.AppBlocker;

public final class KioskServicesProvider implements dagger.internal.Factory {
  private final javax.inject.Provider contextProvider;

  private final javax.inject.Provider settingsProvider;

  private final javax.inject.Provider sessionProvider;

  private final javax.inject.Provider storeProvider;

  private final javax.inject.Provider policyProvider;

  private final javax.inject.Provider blockerProvider;

  private final javax.inject.Provider dataProvider;

  /**
   * Provider names differ from the types cast from them in get. storeProvider yields a
   * DeviceManager, policyProvider a StoreApplicationManager, sessionProvider a DispatchTarget,
   * dataProvider a DevicePolicyHelper and settingsProvider a ManagedAppDao, so match them by
   * position.
   */
  public KioskServicesProvider(
      javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider, javax.inject.Provider sessionProvider, javax.inject.Provider storeProvider, javax.inject.Provider policyProvider, javax.inject.Provider blockerProvider, javax.inject.Provider dataProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
    this.policyProvider = policyProvider;
    this.blockerProvider = blockerProvider;
    this.dataProvider = dataProvider;
  }

  public static KioskServicesProvider of(
      javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider, javax.inject.Provider sessionProvider, javax.inject.Provider storeProvider, javax.inject.Provider policyProvider, javax.inject.Provider blockerProvider, javax.inject.Provider dataProvider) {
    return new KioskServicesProvider(
        contextProvider, settingsProvider, sessionProvider, storeProvider, policyProvider, blockerProvider, dataProvider);
  }

  /**
   * Arguments map one to one, in this order, onto the KioskController constructor.
   */
  public static KioskController create(
      Context context, ManagedAppDao settings, DispatchTarget session, DeviceManager store, StoreApplicationManager policy, AppBlocker blocker, DevicePolicyHelper data) {
    return new KioskController(context, settings, session, store, policy, blocker, data);
  }

  @Override
  public KioskController get() {
    // All providers are resolved eagerly, left to right in parameter order. A provider of the
    // wrong type fails here with ClassCastException.
    return create(
        (Context) contextProvider.get(),
        (ManagedAppDao) settingsProvider.get(),
        (DispatchTarget) sessionProvider.get(),
        (DeviceManager) storeProvider.get(),
        (StoreApplicationManager) policyProvider.get(),
        (AppBlocker) blockerProvider.get(),
        (DevicePolicyHelper) dataProvider.get());
  }
}
