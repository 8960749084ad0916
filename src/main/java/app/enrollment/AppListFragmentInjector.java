/*
 * Dagger member injection for AppListFragment: one static setter per injected field, four in all,
 * each assigning its argument directly. Because the setters live in the same package, they can
 * reach the package-private fields.
 */
package app.enrollment;

import app.action2.ExecutorFactory;
import app.action3.AppScheduler;
import app.codec.RelutionRequestFactory;
import app.status.AppIconLoader;

import dagger.MembersInjector;

public abstract class AppListFragmentInjector
    implements MembersInjector<AppListFragment>
{
  public static void injectAppRepository(AppListFragment instance,
      AppScheduler appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectAdapterFactory(AppListFragment instance,
      AppIconLoader adapterFactory) {
    instance.adapterFactory = adapterFactory;
  }

  public static void injectUrlResolver(AppListFragment instance,
      RelutionRequestFactory urlResolver) {
    instance.urlResolver = urlResolver;
  }

  public static void injectInstallerFactory(AppListFragment instance,
      ExecutorFactory installerFactory) {
    instance.installerFactory = installerFactory;
  }
}
