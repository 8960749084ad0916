/*
 * Builds ActivityActionFactory instances for dependency injection from nine providers: Context,
 * Gson, the fallback ActionFactory and six handlers. get resolves every provider on each call,
 * casts the results and hands them to newInstance, so each call yields a new factory. Whether the
 * wrapped ActionFactory is shared between factories depends on what actionFactoryProvider returns.
 */
package app.action2;

import app.action.factory.ExtendedAppDeployActionFactory;
import app.action.factory.ExtendedAppRemoveActionFactory;
import app.action.factory.ExtendedDeviceNameActionFactory;
import app.action.factory.ExtendedRebootActionFactory;
import app.action.factory.ExtendedUpdateOsActionFactory;

import android.content.Context;

import com.google.gson.Gson;

public final class ActivityActionFactoryProvider implements dagger.internal.Factory {
  private final javax.inject.Provider contextProvider;

  private final javax.inject.Provider gsonProvider;

  /**
   * Must yield an ActionFactory, which becomes the fallback for every type ActivityActionFactory
   * does not handle itself.
   */
  private final javax.inject.Provider actionFactoryProvider;

  private final javax.inject.Provider deployAppHandlerProvider;

  private final javax.inject.Provider removeAppHandlerProvider;

  private final javax.inject.Provider rebootHandlerProvider;

  private final javax.inject.Provider updateOsHandlerProvider;

  private final javax.inject.Provider deviceNameHandlerProvider;

  private final javax.inject.Provider extraHandlerProvider;

  /**
   * Stores the providers without calling them; create passes its arguments here by position, so
   * the two parameter lists must keep the same order.
   */
  public ActivityActionFactoryProvider(javax.inject.Provider contextProvider,
      javax.inject.Provider gsonProvider, javax.inject.Provider actionFactoryProvider,
      javax.inject.Provider deployAppHandlerProvider,
      javax.inject.Provider removeAppHandlerProvider,
      javax.inject.Provider rebootHandlerProvider,
      javax.inject.Provider updateOsHandlerProvider,
      javax.inject.Provider deviceNameHandlerProvider,
      javax.inject.Provider extraHandlerProvider) {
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
    // Resolves each provider once, left to right. A provider that yields a type other than its
    // cast throws ClassCastException here, and no factory is built.
    return newInstance((Context) contextProvider.get(), (Gson) gsonProvider.get(), (ActionFactory) actionFactoryProvider.get(), (ExtendedAppDeployActionFactory) deployAppHandlerProvider.get(), (ExtendedAppRemoveActionFactory) removeAppHandlerProvider.get(), (ExtendedRebootActionFactory) rebootHandlerProvider.get(), (ExtendedUpdateOsActionFactory) updateOsHandlerProvider.get(), (ExtendedDeviceNameActionFactory) deviceNameHandlerProvider.get(), (SmartboardActionFactory) extraHandlerProvider.get());
  }

  public static ActivityActionFactoryProvider create(javax.inject.Provider contextProvider,
      javax.inject.Provider gsonProvider, javax.inject.Provider actionFactoryProvider,
      javax.inject.Provider deployAppHandlerProvider,
      javax.inject.Provider removeAppHandlerProvider,
      javax.inject.Provider rebootHandlerProvider,
      javax.inject.Provider updateOsHandlerProvider,
      javax.inject.Provider deviceNameHandlerProvider,
      javax.inject.Provider extraHandlerProvider) {
    return new ActivityActionFactoryProvider(contextProvider, gsonProvider, actionFactoryProvider, deployAppHandlerProvider, removeAppHandlerProvider, rebootHandlerProvider, updateOsHandlerProvider, deviceNameHandlerProvider, extraHandlerProvider);
  }

  /**
   * Builds the factory directly from resolved dependencies, bypassing providers; get ends here as
   * well.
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
