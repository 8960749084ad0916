/*
 * Static setter for ContinueFragment's stepController, which must be set before the continue
 * button is clicked.
 */
package app.enrollment;

import app.action3.KioskActivityHost;

import dagger.MembersInjector;

public abstract class ContinueFragmentInjector
    implements MembersInjector<ContinueFragment>
{
  public static void injectStepController(ContinueFragment instance,
      KioskActivityHost stepController) {
    instance.stepController = stepController;
  }
}
