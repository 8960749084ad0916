package app.action3;

import app.dao.ActionDao;
import app.dao.ManagedAppDao;
import app.entity.ActionEntityService;
import app.policy.ActionHandler;
import app.policy.AppDownloadManager;

import com.google.gson.Gson;

/**
 * Provider that builds a new AutoDeploymentManager on every get() from seven injected providers.
 */
public final class ApiServiceProvider implements b3.e_2 {
  private final c3.a_2 gson;

  private final c3.a_2 actionDao;

  private final c3.a_2 managedAppDao;

  private final c3.a_2 actionManager;

  private final c3.a_2 actionEntityService;

  private final c3.a_2 eventBus;

  private final c3.a_2 downloadManager;

  public ApiServiceProvider(c3.a_2 gson, c3.a_2 actionDao,
      c3.a_2 managedAppDao, c3.a_2 actionManager,
      c3.a_2 actionEntityService, c3.a_2 eventBus,
      c3.a_2 downloadManager) {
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
    // The cast order must match the constructor parameters; eventBus is cast to f4.c_2.
    return provide((Gson) gson.get(), (ActionDao) actionDao.get(), (ManagedAppDao) managedAppDao.get(),
        (ActionHandler) actionManager.get(), (ActionEntityService) actionEntityService.get(),
        (f4.c_2) eventBus.get(), (AppDownloadManager) downloadManager.get());
  }

  public static ApiServiceProvider create(c3.a_2 gson, c3.a_2 actionDao,
      c3.a_2 managedAppDao, c3.a_2 actionManager,
      c3.a_2 actionEntityService, c3.a_2 eventBus,
      c3.a_2 downloadManager) {
    return new ApiServiceProvider(gson, actionDao, managedAppDao, actionManager, actionEntityService, eventBus, downloadManager);
  }

  public static AutoDeploymentManager provide(Gson gson, ActionDao actionDao,
      ManagedAppDao managedAppDao, ActionHandler actionManager,
      ActionEntityService actionEntityService, f4.c_2 bus,
      AppDownloadManager downloadManager) {
    return new AutoDeploymentManager(gson, actionDao, managedAppDao, actionManager, actionEntityService, bus, downloadManager);
  }
}
