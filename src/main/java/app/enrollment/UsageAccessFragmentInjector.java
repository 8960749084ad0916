/*
 * Static setter for UsageAccessFragment's context, used to check usage access and relaunch
 * onboarding.
 */
package app.enrollment;

import android.content.Context;

import dagger.MembersInjector;

public abstract class UsageAccessFragmentInjector
    implements MembersInjector<UsageAccessFragment>
{
  public static void injectContext(UsageAccessFragment instance,
      Context context) {
    instance.context = context;
  }
}
