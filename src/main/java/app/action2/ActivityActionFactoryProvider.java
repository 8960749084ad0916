package app.action2;

import app.action.factory.ExtendedAppDeployActionFactory;
import app.action.factory.ExtendedAppRemoveActionFactory;
import app.action.factory.ExtendedDeviceNameActionFactory;
import app.action.factory.ExtendedRebootActionFactory;
import app.action.factory.ExtendedUpdateOsActionFactory;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Provider that builds a new ActivityActionFactory on every get(). The wrapped ActionFactory is
 * fetched from its own provider at that moment.
 */
public final class ActivityActionFactoryProvider implements b3.e_2 {
  private final c3.a_2 contextProvider;

  private final c3.a_2 gsonProvider;

  private final c3.a_2 actionFactoryProvider;

  private final c3.a_2 deployAppHandlerProvider;

  private final c3.a_2 removeAppHandlerProvider;

  private final c3.a_2 rebootHandlerProvider;

  private final c3.a_2 updateOsHandlerProvider;

  private final c3.a_2 deviceNameHandlerProvider;

  private final c3.a_2 extraHandlerProvider;

  public ActivityActionFactoryProvider(c3.a_2 contextProvider,
      c3.a_2 gsonProvider, c3.a_2 actionFactoryProvider,
      c3.a_2 deployAppHandlerProvider,
      c3.a_2 removeAppHandlerProvider,
      c3.a_2 rebootHandlerProvider,
      c3.a_2 updateOsHandlerProvider,
      c3.a_2 deviceNameHandlerProvider,
      c3.a_2 extraHandlerProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.actionFactoryProvider = actionFactoryProvider;
    this.deployAppHandlerProvider = deployAppHandlerProvider;
    this.removeAppHandlerProvider = removeAppHandlerProvider;
    this.rebootHandlerProvider = rebootHandlerProvider;
    this.updateOsHandlerProvider = updateOsHandlerProvider;
    this.deviceNameHandlerProvider = deviceNameHandlerProvider;
    this.extraHandlerProvider = extraHandlerProvider;
  }

  @Override
  public ActivityActionFactory get() {
    // The casts must line up with the order of newInstance's parameters. A provider bound to the
    // wrong type fails here with a ClassCastException.
    return newInstance((Context) contextProvider.get(), (Gson) gsonProvider.get(), (ActionFactory) actionFactoryProvider.get(), (ExtendedAppDeployActionFactory) deployAppHandlerProvider.get(), (ExtendedAppRemoveActionFactory) removeAppHandlerProvider.get(), (ExtendedRebootActionFactory) rebootHandlerProvider.get(), (ExtendedUpdateOsActionFactory) updateOsHandlerProvider.get(), (ExtendedDeviceNameActionFactory) deviceNameHandlerProvider.get(), (SmartboardActionFactory) extraHandlerProvider.get());
  }

  public static ActivityActionFactoryProvider create(c3.a_2 contextProvider,
      c3.a_2 gsonProvider, c3.a_2 actionFactoryProvider,
      c3.a_2 deployAppHandlerProvider,
      c3.a_2 removeAppHandlerProvider,
      c3.a_2 rebootHandlerProvider,
      c3.a_2 updateOsHandlerProvider,
      c3.a_2 deviceNameHandlerProvider,
      c3.a_2 extraHandlerProvider) {
    // Static factory that forwards its arguments in constructor order.
    return new ActivityActionFactoryProvider(contextProvider, gsonProvider, actionFactoryProvider, deployAppHandlerProvider, removeAppHandlerProvider, rebootHandlerProvider, updateOsHandlerProvider, deviceNameHandlerProvider, extraHandlerProvider);
  }

  /**
   * Builds an ActivityActionFactory from dependencies that are already resolved. get() uses the
   * same path.
   */
  public static ActivityActionFactory newInstance(Context context, Gson gsonParser,
      ActionFactory actionFactory, ExtendedAppDeployActionFactory deployAppHandler,
      ExtendedAppRemoveActionFactory removeAppHandler,
      ExtendedRebootActionFactory rebootHandler,
      ExtendedUpdateOsActionFactory updateOsHandler,
      ExtendedDeviceNameActionFactory deviceNameHandler, SmartboardActionFactory extraHandler) {
    return new ActivityActionFactory(context, gsonParser, actionFactory, deployAppHandler, removeAppHandler, rebootHandler, updateOsHandler, deviceNameHandler, extraHandler);
  }
}
