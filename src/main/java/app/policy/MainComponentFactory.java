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

import entities.ActionEntityService;

import app.auth.SecurityStorage;

/**
 * Builds a new ActionManager on each get() from eighteen providers; field names do not match the
 * types they supply, so rely on the casts in get() rather than on the names.
 */
public final class MainComponentFactory implements b3.e_2 {
    private final c3.a_2 contextProvider;
    private final c3.a_2 sessionProvider;
    private final c3.a_2 authProvider;
    private final c3.a_2 deviceProvider;
    private final c3.a_2 volleyQueueProvider;

    private final c3.a_2 mainDataProvider;
    private final c3.a_2 tokenProvider;
    private final c3.a_2 policyProvider;
    private final c3.a_2 profileProvider;
    private final c3.a_2 appListProvider;
    private final c3.a_2 offlineQueueProvider;
    private final c3.a_2 settingsProvider;
    private final c3.a_2 kioskProvider;
    private final c3.a_2 threadingProvider;
    private final c3.a_2 networkProvider;
    private final c3.a_2 storageProvider;
    private final c3.a_2 eventBusProvider;
    private final c3.a_2 schedulerProvider;

    /**
     * Constructor parameter order must stay aligned with create() and with the cast order in
     * get(); swapping two providers compiles but fails at runtime with ClassCastException.
     */
    public MainComponentFactory(
        c3.a_2 contextProvider,
        c3.a_2 sessionProvider,
        c3.a_2 authProvider,
        c3.a_2 deviceProvider,
        c3.a_2 volleyQueueProvider,
        c3.a_2 mainDataProvider,
        c3.a_2 tokenProvider,
        c3.a_2 policyProvider,
        c3.a_2 profileProvider,
        c3.a_2 appListProvider,
        c3.a_2 offlineQueueProvider,
        c3.a_2 settingsProvider,
        c3.a_2 kioskProvider,
        c3.a_2 threadingProvider,
        c3.a_2 networkProvider,
        c3.a_2 storageProvider,
        c3.a_2 eventBusProvider,
        c3.a_2 schedulerProvider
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

    public static MainComponentFactory create(
        c3.a_2 contextProvider,
        c3.a_2 sessionProvider,
        c3.a_2 authProvider,
        c3.a_2 deviceProvider,
        c3.a_2 volleyQueueProvider,
        c3.a_2 mainDataProvider,
        c3.a_2 tokenProvider,
        c3.a_2 policyProvider,
        c3.a_2 profileProvider,
        c3.a_2 appListProvider,
        c3.a_2 offlineQueueProvider,
        c3.a_2 settingsProvider,
        c3.a_2 kioskProvider,
        c3.a_2 threadingProvider,
        c3.a_2 networkProvider,
        c3.a_2 storageProvider,
        c3.a_2 eventBusProvider,
        c3.a_2 schedulerProvider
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
     * Argument order here is the ActionManager constructor order; callers pass dependencies
     * positionally, so reordering this list silently rewires them.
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
        PendingRequestService offlineQueue,
        ActionDao dao,
        EnrollmentHistoryDao enrollmentHistoryDao,
        f4.c_2 eventBus,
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

    @Override
    public ActionManager get() {
        // Each cast pairs a provider with the slot it fills, for example mainDataProvider supplies
        // the BaseActionFactory and threadingProvider supplies the f4.c_2 event bus.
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
            (PendingRequestService) offlineQueueProvider.get(),
            (ActionDao) settingsProvider.get(),
            (EnrollmentHistoryDao) kioskProvider.get(),
            (f4.c_2) threadingProvider.get(),
            (RelutionRequestFactory) networkProvider.get(),
            (DeviceActionFetcher) storageProvider.get(),
            (AppDatabase) eventBusProvider.get(),
            (EventTracker) schedulerProvider.get()
        );
    }
}
