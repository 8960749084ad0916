/*
 * Dagger factory that builds an AutoDeploymentManager from seven injected dependencies. Each
 * dependency is held as a raw provider and is only resolved when get runs; get casts every result
 * to its concrete type and hands them to the static provide method. Because provide always calls
 * the constructor, every get call yields a new manager. The static create and provide methods let
 * component code build the factory or the instance without going through get.
 */
package app.action3;

import app.dao.ActionDao;
import app.dao.ManagedAppDao;
import app.sync.ActionEntityService;
import app.policy.ActionHandler;
import app.policy.AppDownloadManager;

import com.google.gson.Gson;

public final class ApiServiceProvider implements dagger.internal.Factory {
  /**
   * Raw providers carry no type, so a provider bound to the wrong type only fails with a
   * ClassCastException inside get.
   */
  private final javax.inject.Provider gson;

  private final javax.inject.Provider actionDao;

  private final javax.inject.Provider managedAppDao;

  private final javax.inject.Provider actionManager;

  private final javax.inject.Provider actionEntityService;

  private final javax.inject.Provider eventBus;

  private final javax.inject.Provider downloadManager;

  public ApiServiceProvider(javax.inject.Provider gson, javax.inject.Provider actionDao,
      javax.inject.Provider managedAppDao, javax.inject.Provider actionManager,
      javax.inject.Provider actionEntityService, javax.inject.Provider eventBus,
      javax.inject.Provider downloadManager) {
    this.gson = gson;
    this.actionDao = actionDao;
    this.managedAppDao = managedAppDao;
    this.actionManager = actionManager;
    this.actionEntityService = actionEntityService;
    this.eventBus = eventBus;
    this.downloadManager = downloadManager;
  }

  @Override
  public AutoDeploymentManager get() {
    // The cast order must match the constructor parameters; eventBus is cast to org.greenrobot.eventbus.EventBus.
    return provide((Gson) gson.get(), (ActionDao) actionDao.get(), (ManagedAppDao) managedAppDao.get(),
        (ActionHandler) actionManager.get(), (ActionEntityService) actionEntityService.get(),
        (org.greenrobot.eventbus.EventBus) eventBus.get(), (AppDownloadManager) downloadManager.get());
  }

  public static ApiServiceProvider create(javax.inject.Provider gson, javax.inject.Provider actionDao,
      javax.inject.Provider managedAppDao, javax.inject.Provider actionManager,
      javax.inject.Provider actionEntityService, javax.inject.Provider eventBus,
      javax.inject.Provider downloadManager) {
    return new ApiServiceProvider(gson, actionDao, managedAppDao, actionManager, actionEntityService, eventBus, downloadManager);
  }

  /**
   * The arguments pass straight to the constructor in the same order, with no null check here.
   */
  public static AutoDeploymentManager provide(Gson gson, ActionDao actionDao,
      ManagedAppDao managedAppDao, ActionHandler actionManager,
      ActionEntityService actionEntityService, org.greenrobot.eventbus.EventBus bus,
      AppDownloadManager downloadManager) {
    return new AutoDeploymentManager(gson, actionDao, managedAppDao, actionManager, actionEntityService, bus, downloadManager);
  }
}
