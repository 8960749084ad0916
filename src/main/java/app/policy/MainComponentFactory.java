/*
 * Dagger-style factory that wires an ActionManager from eighteen dependencies. The constructor and
 * create only store the raw providers. get calls each one, casts the result to the type of the
 * matching newInstance parameter and passes it along, and newInstance forwards the arguments by
 * position to the ActionManager constructor. Several provider field names don't describe what they
 * supply, so only the position in get fixes the pairing. Each get call returns a new
 * ActionManager.
 */
package app.policy;

import android.content.Context;

import app.action2.ActionConverter;
import app.action2.ActionModelFactory;
import app.action2.BaseActionFactory;
import app.action2.TaskFactory2;
import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import app.dao.ActionDao;
import app.dao.EnrollmentHistoryDao;
import app.device.DeviceActionFetcher;
import app.sse.EventTracker;

import com.android.volley.RequestQueue;

import app.sync.ActionEntityService;

import app.auth.SecurityStorage;

public final class MainComponentFactory implements dagger.internal.Factory {
    /**
     * These first five providers supply, in order, the Context, the CoroutineScopes, the
     * SecurityStorage, the DeviceEnrollmentManager and the Volley RequestQueue.
     */
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider sessionProvider;
    private final javax.inject.Provider authProvider;
    private final javax.inject.Provider deviceProvider;
    private final javax.inject.Provider volleyQueueProvider;

    /**
     * The remaining providers are paired by position, not by name. tokenProvider yields the
     * ActionEntityService, policyProvider the ActionModelFactory, profileProvider the TaskFactory2
     * and appListProvider the ActionConverter. offlineQueueProvider yields the DeviceStateUseCase,
     * settingsProvider the ActionDao and kioskProvider the EnrollmentHistoryDao. networkProvider
     * yields the RelutionRequestFactory, storageProvider the DeviceActionFetcher, eventBusProvider
     * the AppDatabase and schedulerProvider the EventTracker.
     */
    private final javax.inject.Provider mainDataProvider;
    private final javax.inject.Provider tokenProvider;
    private final javax.inject.Provider policyProvider;
    private final javax.inject.Provider profileProvider;
    private final javax.inject.Provider appListProvider;
    private final javax.inject.Provider offlineQueueProvider;
    private final javax.inject.Provider settingsProvider;
    private final javax.inject.Provider kioskProvider;
    private final javax.inject.Provider threadingProvider;
    private final javax.inject.Provider networkProvider;
    private final javax.inject.Provider storageProvider;
    private final javax.inject.Provider eventBusProvider;
    private final javax.inject.Provider schedulerProvider;

    /**
     * Stores the eighteen providers in parameter order; none is called here.
     */
    public MainComponentFactory(
        javax.inject.Provider contextProvider,
        javax.inject.Provider sessionProvider,
        javax.inject.Provider authProvider,
        javax.inject.Provider deviceProvider,
        javax.inject.Provider volleyQueueProvider,
        javax.inject.Provider mainDataProvider,
        javax.inject.Provider tokenProvider,
        javax.inject.Provider policyProvider,
        javax.inject.Provider profileProvider,
        javax.inject.Provider appListProvider,
        javax.inject.Provider offlineQueueProvider,
        javax.inject.Provider settingsProvider,
        javax.inject.Provider kioskProvider,
        javax.inject.Provider threadingProvider,
        javax.inject.Provider networkProvider,
        javax.inject.Provider storageProvider,
        javax.inject.Provider eventBusProvider,
        javax.inject.Provider schedulerProvider
    ) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.authProvider = authProvider;
        this.deviceProvider = deviceProvider;
        this.volleyQueueProvider = volleyQueueProvider;
        this.mainDataProvider = mainDataProvider;
        this.tokenProvider = tokenProvider;
        this.policyProvider = policyProvider;
        this.profileProvider = profileProvider;
        this.appListProvider = appListProvider;
        this.offlineQueueProvider = offlineQueueProvider;
        this.settingsProvider = settingsProvider;
        this.kioskProvider = kioskProvider;
        this.threadingProvider = threadingProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
        this.eventBusProvider = eventBusProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Static counterpart of the constructor with the identical parameter order, so callers must
     * pass the providers in the same sequence.
     */
    public static MainComponentFactory create(
        javax.inject.Provider contextProvider,
        javax.inject.Provider sessionProvider,
        javax.inject.Provider authProvider,
        javax.inject.Provider deviceProvider,
        javax.inject.Provider volleyQueueProvider,
        javax.inject.Provider mainDataProvider,
        javax.inject.Provider tokenProvider,
        javax.inject.Provider policyProvider,
        javax.inject.Provider profileProvider,
        javax.inject.Provider appListProvider,
        javax.inject.Provider offlineQueueProvider,
        javax.inject.Provider settingsProvider,
        javax.inject.Provider kioskProvider,
        javax.inject.Provider threadingProvider,
        javax.inject.Provider networkProvider,
        javax.inject.Provider storageProvider,
        javax.inject.Provider eventBusProvider,
        javax.inject.Provider schedulerProvider
    ) {
        return new MainComponentFactory(
            contextProvider,
            sessionProvider,
            authProvider,
            deviceProvider,
            volleyQueueProvider,
            mainDataProvider,
            tokenProvider,
            policyProvider,
            profileProvider,
            appListProvider,
            offlineQueueProvider,
            settingsProvider,
            kioskProvider,
            threadingProvider,
            networkProvider,
            storageProvider,
            eventBusProvider,
            schedulerProvider
        );
    }

    /**
     * Creates the ActionManager directly from resolved dependencies, without using the providers.
     * Some parameter names differ from their types, such as sessionManager for CoroutineScopes and
     * webClipFactory for ActionConverter. Only position and type tie each argument to the
     * ActionManager constructor.
     */
    public static ActionManager newInstance(
        Context context,
        CoroutineScopes sessionManager,
        SecurityStorage securityStorage,
        DeviceEnrollmentManager enrollmentManager,
        RequestQueue requestQueue,
        BaseActionFactory baseFactory,
        ActionEntityService repository,
        ActionModelFactory actionMapper,
        TaskFactory2 taskMapper,
        ActionConverter webClipFactory,
        DeviceStateUseCase offlineQueue,
        ActionDao dao,
        EnrollmentHistoryDao enrollmentHistoryDao,
        org.greenrobot.eventbus.EventBus eventBus,
        RelutionRequestFactory requestFactory,
        DeviceActionFetcher actionFetcher,
        AppDatabase appDatabase,
        EventTracker eventTracker
    ) {
        return new ActionManager(
            context,
            sessionManager,
            securityStorage,
            enrollmentManager,
            requestQueue,
            baseFactory,
            repository,
            actionMapper,
            taskMapper,
            webClipFactory,
            offlineQueue,
            dao,
            enrollmentHistoryDao,
            eventBus,
            requestFactory,
            actionFetcher,
            appDatabase,
            eventTracker
        );
    }

    /**
     * Every call resolves all eighteen providers and returns a new ActionManager. A provider bound
     * to a type other than its cast target fails here with ClassCastException, so any reordering
     * in the constructor or create must be matched in this list.
     */
    @Override
    public ActionManager get() {
        // Each cast pairs a provider with the slot it fills, for example mainDataProvider supplies
        // the BaseActionFactory and threadingProvider supplies the org.greenrobot.eventbus.EventBus event bus.
        return newInstance(
            (Context) contextProvider.get(),
            (CoroutineScopes) sessionProvider.get(),
            (SecurityStorage) authProvider.get(),
            (DeviceEnrollmentManager) deviceProvider.get(),
            (RequestQueue) volleyQueueProvider.get(),
            (BaseActionFactory) mainDataProvider.get(),
            (ActionEntityService) tokenProvider.get(),
            (ActionModelFactory) policyProvider.get(),
            (TaskFactory2) profileProvider.get(),
            (ActionConverter) appListProvider.get(),
            (DeviceStateUseCase) offlineQueueProvider.get(),
            (ActionDao) settingsProvider.get(),
            (EnrollmentHistoryDao) kioskProvider.get(),
            (org.greenrobot.eventbus.EventBus) threadingProvider.get(),
            (RelutionRequestFactory) networkProvider.get(),
            (DeviceActionFetcher) storageProvider.get(),
            (AppDatabase) eventBusProvider.get(),
            (EventTracker) schedulerProvider.get()
        );
    }
}
