/*
 * Supplies UninstallAwarePolicy instances through a factory that holds five providers. Each get
 * call pulls the context, blocker, settings store and managed-app DAO from their providers and
 * builds a new policy. The listener is handed over only as a lazy wrapper. create can also be
 * called directly with ready values.
 */
package app.action3;

import app.dao.ManagedAppDao;

import app.policy.SettingsStore;

import android.content.Context;

import com.misalia.relution.services.AppBlocker;

public final class ConnectorServiceProvider implements dagger.internal.Factory {
  private final javax.inject.Provider contextProvider;

  private final javax.inject.Provider blockerProvider;

  private final javax.inject.Provider configProvider;

  private final javax.inject.Provider settingsProvider;

  private final javax.inject.Provider listenerProvider;

  /**
   * The providers are raw, so their types are checked only by the casts in get. A provider that
   * yields the wrong type fails there with ClassCastException, not here.
   */
  public ConnectorServiceProvider(
      javax.inject.Provider contextProvider, javax.inject.Provider blockerProvider, javax.inject.Provider configProvider, javax.inject.Provider settingsProvider, javax.inject.Provider listenerProvider) {
    this.contextProvider = contextProvider;
    this.blockerProvider = blockerProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.listenerProvider = listenerProvider;
  }

  /**
   * Does the same as the constructor.
   */
  public static ConnectorServiceProvider of(
      javax.inject.Provider contextProvider, javax.inject.Provider blockerProvider, javax.inject.Provider configProvider, javax.inject.Provider settingsProvider, javax.inject.Provider listenerProvider) {
    return new ConnectorServiceProvider(
        contextProvider, blockerProvider, configProvider, settingsProvider, listenerProvider);
  }

  /**
   * Arguments go to the UninstallAwarePolicy constructor in this exact order, so reordering them
   * here changes which object fills which slot.
   */
  public static UninstallAwarePolicy create(
      Context context, AppBlocker blocker, SettingsStore config, ManagedAppDao settings, dagger.Lazy listener) {
    return new UninstallAwarePolicy(context, blocker, config, settings, listener);
  }

  @Override
  public UninstallAwarePolicy get() {
    // The listener provider is wrapped by DoubleCheck.lazyFromProvider rather than resolved with get(), so the
    // listener is not obtained at construction time.
    return create(
        (Context) contextProvider.get(),
        (AppBlocker) blockerProvider.get(),
        (SettingsStore) configProvider.get(),
        (ManagedAppDao) settingsProvider.get(),
        inject.DoubleCheck.lazyFromProvider(listenerProvider));
  }
}
