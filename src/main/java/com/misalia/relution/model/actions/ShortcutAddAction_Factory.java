/*
 * Builds ShortcutAddAction objects by combining three injected values (a Context, a
 * LifecycleMonitor and a ResourceCache) with values known only when a request arrives: the
 * ActionModel, the shortcut Arguments and the callback. The providers are captured once, by create
 * or the constructor. Each get call then pulls one value from every provider and hands everything
 * to newInstance, which calls the action's constructor in the same argument order.
 */
package com.misalia.relution.model.actions;

import app.action3.ResourceCache;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.LifecycleMonitor;
import com.misalia.relution.model.entities.mdm.ActionModel;

public final class ShortcutAddAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<LifecycleMonitor> monitorProvider;

  private final Provider<ResourceCache> fileCacheProvider;

  public ShortcutAddAction_Factory(Provider<Context> contextProvider,
      Provider<LifecycleMonitor> monitorProvider, Provider<ResourceCache> fileCacheProvider) {
    this.contextProvider = contextProvider;
    this.monitorProvider = monitorProvider;
    this.fileCacheProvider = fileCacheProvider;
  }

  public static ShortcutAddAction_Factory create(Provider<Context> contextProvider,
      Provider<LifecycleMonitor> monitorProvider, Provider<ResourceCache> fileCacheProvider) {
    return new ShortcutAddAction_Factory(contextProvider, monitorProvider, fileCacheProvider);
  }

  public static ShortcutAddAction newInstance(Context context, LifecycleMonitor monitor, ResourceCache fileCache,
      ActionModel actionModel, ShortcutAddAction.Arguments arguments, Action.ActionCallback callback) {
    return new ShortcutAddAction(context, monitor, fileCache, actionModel, arguments, callback);
  }

  /**
   * Each call asks the providers again, so whether two actions share a monitor or a cache depends
   * on how those providers are bound, not on this factory.
   */
  public ShortcutAddAction get(ActionModel actionModel, ShortcutAddAction.Arguments arguments,
      Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), monitorProvider.get(), fileCacheProvider.get(), actionModel, arguments, callback);
  }
}
