/*
 * Static setter for MigrationSummaryFragment's urlResolver, which updateLogo needs to build the
 * logo URL.
 */
package app.enrollment;

import app.codec.RelutionRequestFactory;

import dagger.MembersInjector;

public abstract class MigrationSummaryFragmentInjector
    implements MembersInjector<MigrationSummaryFragment>
{
  public static void injectUrlResolver(MigrationSummaryFragment instance,
      RelutionRequestFactory urlResolver) {
    instance.urlResolver = urlResolver;
  }
}
