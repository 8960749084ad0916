/*
 * Builds AutoEnrollTask instances from six injected dependencies plus three values given per call.
 * The Providers are untyped, so newTask fetches one object from each provider at call time and
 * casts it to the type the task needs. It then passes everything to the static createTask, which
 * callers can also use directly with dependencies they already hold. Nothing is cached: every
 * newTask call asks all six providers again.
 */
package app.compliance;

import app.action2.DeviceRepository;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import javax.inject.Provider;
import app.policy.DeviceManager;

import com.android.volley.RequestQueue;
import com.misalia.threading.BackgroundTask;

public final class AutoEnrollTaskFactory {
   /**
    * These are raw Provider fields, so the type each must supply is fixed only by the casts in
    * newTask.
    */
   private final Provider queueProvider;
   private final Provider cacheProvider;
   private final Provider authProvider;
   private final Provider storeProvider;
   private final Provider configProvider;
   private final Provider parserProvider;

   /**
    * Argument order matters. Both of and this constructor take the config, queue, store, parser,
    * cache and auth providers in that order, and that order must match the casts in newTask:
    * SecurityStorage, RequestQueue, DeviceManager, DeviceRepository, RelutionRequestFactory,
    * AppDatabase.
    */
   public AutoEnrollTaskFactory(Provider configProvider, Provider queueProvider, Provider storeProvider,
           Provider parserProvider, Provider cacheProvider, Provider authProvider) {
      this.configProvider = configProvider;
      this.queueProvider = queueProvider;
      this.storeProvider = storeProvider;
      this.parserProvider = parserProvider;
      this.cacheProvider = cacheProvider;
      this.authProvider = authProvider;
   }

   public static AutoEnrollTaskFactory of(Provider configProvider, Provider queueProvider, Provider storeProvider,
           Provider parserProvider, Provider cacheProvider, Provider authProvider) {
      return new AutoEnrollTaskFactory(configProvider, queueProvider, storeProvider, parserProvider, cacheProvider,
              authProvider);
   }

   public static AutoEnrollTask createTask(
           SecurityStorage config,
           RequestQueue queue,
           DeviceManager store,
           DeviceRepository parser,
           RelutionRequestFactory cache,
           AppDatabase authorization,
           String evmClientId,
           Object evmConfig,
           BackgroundTask.TaskListener listener
   ) {
      return new AutoEnrollTask(
              config,
              queue,
              store,
              parser,
              cache,
              authorization,
              evmClientId,
              evmConfig,
              listener
      );
   }

   public AutoEnrollTask newTask(String evmClientId, Object evmConfig, BackgroundTask.TaskListener listener) {
      // If a provider supplies an object of the wrong type, this fails with a ClassCastException
      // before any task is created.
      SecurityStorage config = (SecurityStorage)this.configProvider.get();
      RequestQueue queue = (RequestQueue)this.queueProvider.get();
      DeviceManager store = (DeviceManager)this.storeProvider.get();
      DeviceRepository parser = (DeviceRepository)this.parserProvider.get();
      RelutionRequestFactory cache = (RelutionRequestFactory)this.cacheProvider.get();
      AppDatabase authorization = (AppDatabase)this.authProvider.get();
      return createTask(config, queue, store, parser, cache, authorization, evmClientId, evmConfig, listener);
   }
}
