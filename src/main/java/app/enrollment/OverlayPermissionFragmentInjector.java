/*
 * Static setter for OverlayPermissionFragment's context, used for permission checks and to bring
 * onboarding back.
 */
package app.enrollment;

import android.content.Context;

import dagger.MembersInjector;

public abstract class OverlayPermissionFragmentInjector
    implements MembersInjector<OverlayPermissionFragment>
{
  public static void injectContext(OverlayPermissionFragment instance,
      Context context) {
    instance.context = context;
  }
}
