/*
 * Dagger member injection for MigrationFragment: seven static setters, one per injected field,
 * each assigning its argument directly.
 */
package app.enrollment;

import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.policy.NetworkManager;
import app.policy.SettingsStore;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

public abstract class MigrationFragmentInjector
    implements MembersInjector<MigrationFragment>
{
  /**
   * This context is used for preference access and broadcasts, separately from the fragment's
   * activity.
   */
  public static void injectContext(MigrationFragment instance,
      Context context) {
    instance.context = context;
  }

  /**
   * Must be set before onResume, which registers the fragment with this bus.
   */
  public static void injectEventBus(MigrationFragment instance,
      EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectConnectivity(MigrationFragment instance,
      NetworkManager connectivity) {
    instance.connectivity = connectivity;
  }

  public static void injectUrlResolver(MigrationFragment instance,
      RelutionRequestFactory urlResolver) {
    instance.urlResolver = urlResolver;
  }

  public static void injectSessionManager(MigrationFragment instance,
      SecurityStorage sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectMigrationStarter(MigrationFragment instance,
      SecurityListener migrationStarter) {
    instance.migrationStarter = migrationStarter;
  }

  public static void injectFinalizer(MigrationFragment instance,
      SettingsStore finalizer) {
    instance.finalizer = finalizer;
  }
}
