/*
 * Dagger member injection for RequiredAppFragment: three static setters, one for each of the
 * installer, URL resolver and icon loader fields, each assigning its argument directly.
 */
package app.enrollment;

import app.codec.RelutionRequestFactory;
import app.policy.RequiredAppInstaller;
import app.status.AppIconLoader;

import dagger.MembersInjector;

public abstract class RequiredAppFragmentInjector
    implements MembersInjector<RequiredAppFragment>
{
  public static void injectAdapterFactory(RequiredAppFragment instance,
      AppIconLoader adapterFactory) {
    instance.adapterFactory = adapterFactory;
  }

  public static void injectUrlResolver(RequiredAppFragment instance,
      RelutionRequestFactory urlResolver) {
    instance.urlResolver = urlResolver;
  }

  public static void injectRequiredAppInstaller(RequiredAppFragment instance,
      RequiredAppInstaller requiredAppInstaller) {
    instance.requiredAppInstaller = requiredAppInstaller;
  }
}
