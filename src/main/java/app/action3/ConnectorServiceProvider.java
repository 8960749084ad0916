package app.action3;

import app.dao.ManagedAppDao;

import app.policy.SettingsStore;

import android.content.Context;

import com.misalia.relution.services.AppBlocker;

/**
 * Each get() creates a new UninstallAwarePolicy; four dependencies are resolved immediately.
 */
public final class ConnectorServiceProvider implements b3.e_2 {
  private final c3.a_2 contextProvider;

  private final c3.a_2 blockerProvider;

  private final c3.a_2 configProvider;

  private final c3.a_2 settingsProvider;

  private final c3.a_2 listenerProvider;

  public ConnectorServiceProvider(
      c3.a_2 contextProvider, c3.a_2 blockerProvider, c3.a_2 configProvider, c3.a_2 settingsProvider, c3.a_2 listenerProvider) {
    this.contextProvider = contextProvider;
    this.blockerProvider = blockerProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.listenerProvider = listenerProvider;
  }

  public static ConnectorServiceProvider of(
      c3.a_2 contextProvider, c3.a_2 blockerProvider, c3.a_2 configProvider, c3.a_2 settingsProvider, c3.a_2 listenerProvider) {
    return new ConnectorServiceProvider(
        contextProvider, blockerProvider, configProvider, settingsProvider, listenerProvider);
  }

  /**
   * Arguments are passed positionally; config is a SettingsStore and settings a ManagedAppDao, in
   * this order.
   */
  public static UninstallAwarePolicy create(
      Context context, AppBlocker blocker, SettingsStore config, ManagedAppDao settings, Y2.a_2 listener) {
    return new UninstallAwarePolicy(context, blocker, config, settings, listener);
  }

  @Override
  public UninstallAwarePolicy get() {
    // The listener provider is wrapped by b3.d_2.b rather than resolved with get(), so the
    // listener is not obtained at construction time.
    return create(
        (Context) contextProvider.get(),
        (AppBlocker) blockerProvider.get(),
        (SettingsStore) configProvider.get(),
        (ManagedAppDao) settingsProvider.get(),
        b3.d_2.b(listenerProvider));
  }
}
