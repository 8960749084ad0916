/*
 * Builds a PolicyManagerImpl for dependency injection from twenty-one providers, among them Gson,
 * security storage, a Volley request queue, kiosk badge holder, settings store, violation history,
 * policy controller, several configuration services, two task schedulers, network manager, app
 * scheduler, request factory, database and config provider. get resolves every provider on each
 * call and hands the values by position to provideInstance, which constructs a new manager each
 * time. Nothing is cached in this class.
 */
package app.policy;

import android.content.Context;

import app.action2.CallbackTaskFactory;
import app.action2.ConfigProvider;
import app.action3.AppScheduler;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import dagger.internal.Factory;
import app.kiosk.KioskBadgeHolder;
import javax.inject.Provider;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.misalia.relution.model.entities.mdm.ViolationHistory;
import com.misalia.relution.model.policies.DeviceAdminConfigurationService;
import com.misalia.relution.model.policies.GcmServiceConfigurationService;
import com.misalia.relution.model.policies.RootDetectionConfigurationService;
import com.misalia.relution.model.policies.SafeModeConfigurationService;
import com.misalia.threading.TaskScheduler;

public final class ComplianceProvider implements Factory {
    private final Provider contextProvider;
    private final Provider securityStorageProvider;
    private final Provider clientProvider;
    private final Provider deviceAdminServiceProvider;
    private final Provider gcmServiceProvider;
    private final Provider gsonProvider;
    private final Provider appDatabaseProvider;
    private final Provider networkMonitorProvider;
    /**
     * Has the same name as the ConfigProvider type it yields, and get reads it last as the
     * twenty-first argument.
     */
    private final Provider configProvider;
    private final Provider deviceStateProvider;
    private final Provider policyControllerProvider;
    private final Provider rootDetectionServiceProvider;
    private final Provider safeModeServiceProvider;
    private final Provider callbackTaskFactoryProvider;
    private final Provider storeProvider;
    /**
     * Two providers of the same TaskScheduler type. Their order decides which scheduler the
     * manager receives first and which second, and the compiler cannot catch a swap.
     */
    private final Provider threadingQueueProvider;
    private final Provider threadingQueueSecondProvider;
    private final Provider requestFactoryProvider;
    private final Provider volleyQueueProvider;
    private final Provider violationHistoryProvider;
    private final Provider appSchedulerProvider;

    /**
     * Argument n is stored in the field that get passes as parameter n of provideInstance. For
     * example, argument 4 lands in volleyQueueProvider and becomes the RequestQueue, and arguments
     * 14 and 15 become the first and second TaskScheduler. The order in which the fields are
     * declared differs from this and has no effect.
     */
    public ComplianceProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19, Provider provider20, Provider provider21) {
        this.contextProvider = provider;
        this.gsonProvider = provider2;
        this.securityStorageProvider = provider3;
        this.volleyQueueProvider = provider4;
        this.clientProvider = provider5;
        this.storeProvider = provider6;
        this.callbackTaskFactoryProvider = provider7;
        this.deviceStateProvider = provider8;
        this.violationHistoryProvider = provider9;
        this.policyControllerProvider = provider10;
        this.rootDetectionServiceProvider = provider11;
        this.deviceAdminServiceProvider = provider12;
        this.gcmServiceProvider = provider13;
        this.threadingQueueProvider = provider14;
        this.threadingQueueSecondProvider = provider15;
        this.networkMonitorProvider = provider16;
        this.appSchedulerProvider = provider17;
        this.requestFactoryProvider = provider18;
        this.appDatabaseProvider = provider19;
        this.safeModeServiceProvider = provider20;
        this.configProvider = provider21;
    }

    /**
     * Forwards the providers unchanged, so the constructor's ordering rule applies to callers of
     * this method too.
     */
    public static ComplianceProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19, Provider provider20, Provider provider21) {
        return new ComplianceProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21);
    }

    /**
     * Creates the manager from values that are already resolved, without touching any provider.
     * Parameters go in the same order to the PolicyManagerImpl constructor, and taskScheduler and
     * taskScheduler2 share a type, so only their position tells them apart.
     */
    public static PolicyManagerImpl provideInstance(Context context, Gson gson, SecurityStorage securityStorage, RequestQueue requestQueue, KioskBadgeHolder kioskBadgeHolder, SettingsStore settingsCache, CallbackTaskFactory callbackTaskFactory, DeviceStateUseCase deviceStateUseCase, ViolationHistory violationHistory, PolicyController policyController, RootDetectionConfigurationService rootDetectionConfigurationService, DeviceAdminConfigurationService deviceAdminConfigurationService, GcmServiceConfigurationService gcmServiceConfigurationService, TaskScheduler taskScheduler, TaskScheduler taskScheduler2, NetworkManager networkMonitor, AppScheduler appScheduler, RelutionRequestFactory relutionRequestFactory, AppDatabase appDatabase, SafeModeConfigurationService safeModeConfigurationService, ConfigProvider configProvider) {
        return new PolicyManagerImpl(context, gson, securityStorage, requestQueue, kioskBadgeHolder, settingsCache, callbackTaskFactory, deviceStateUseCase, violationHistory, policyController, rootDetectionConfigurationService, deviceAdminConfigurationService, gcmServiceConfigurationService, taskScheduler, taskScheduler2, networkMonitor, appScheduler, relutionRequestFactory, appDatabase, safeModeConfigurationService, configProvider);
    }

    /**
     * All twenty-one casts go unchecked at compile time because the fields use the raw Provider
     * type. Whether the resolved dependencies are shared between managers depends on how the
     * supplied providers scope them.
     */
    @Override
    public PolicyManagerImpl get() {
        // The field named clientProvider supplies the KioskBadgeHolder, and storeProvider supplies
        // the SettingsStore. The casts, not the field names, define what each provider must
        // return.
        return provideInstance((Context) this.contextProvider.get(), (Gson) this.gsonProvider.get(), (SecurityStorage) this.securityStorageProvider.get(), (RequestQueue) this.volleyQueueProvider.get(), (KioskBadgeHolder) this.clientProvider.get(), (SettingsStore) this.storeProvider.get(), (CallbackTaskFactory) this.callbackTaskFactoryProvider.get(), (DeviceStateUseCase) this.deviceStateProvider.get(), (ViolationHistory) this.violationHistoryProvider.get(), (PolicyController) this.policyControllerProvider.get(), (RootDetectionConfigurationService) this.rootDetectionServiceProvider.get(), (DeviceAdminConfigurationService) this.deviceAdminServiceProvider.get(), (GcmServiceConfigurationService) this.gcmServiceProvider.get(), (TaskScheduler) this.threadingQueueProvider.get(), (TaskScheduler) this.threadingQueueSecondProvider.get(), (NetworkManager) this.networkMonitorProvider.get(), (AppScheduler) this.appSchedulerProvider.get(), (RelutionRequestFactory) this.requestFactoryProvider.get(), (AppDatabase) this.appDatabaseProvider.get(), (SafeModeConfigurationService) this.safeModeServiceProvider.get(), (ConfigProvider) this.configProvider.get());
    }
}
