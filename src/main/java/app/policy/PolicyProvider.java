/*
 * Builds a DeviceEnrollmentManager for dependency injection from nineteen providers. get resolves
 * fifteen of them at once and casts them to their target types; the other four are wrapped with
 * DoubleCheck.lazy and reach the manager as Lazy handles. provideInstance passes its nineteen
 * arguments in the same order to the manager's constructor. A new manager is built on every get
 * call, so nothing is cached here beyond what the supplied providers and the Lazy wrappers keep.
 */
package app.policy;

import android.content.Context;

import app.action2.DeviceRepository;
import app.action2.KeyedTaskFactory;
import app.action2.TaskFactory;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.dao.EnrollmentHistoryDao;
import app.sync.ActionEntityService;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;
import javax.inject.Provider;

import com.android.volley.RequestQueue;
import com.misalia.threading.TaskScheduler;

public final class PolicyProvider implements Factory {
    /**
     * These four fields are handed on as providers rather than values. Their element type is not
     * fixed here, because the Lazy parameters are raw and no cast is applied.
     */
    private final Provider lazyPolicyManagerProvider;
    private final Provider lazyPolicyManagerProvider2;
    private final Provider lazyPolicyManagerProvider3;
    private final Provider lazyPolicyManagerProvider4;
    private final Provider contextProvider;
    private final Provider enrollmentHistoryDaoProvider;
    private final Provider actionEntityServiceProvider;
    private final Provider keyedTaskFactoryProvider;
    private final Provider networkMonitorProvider;
    private final Provider licenseUseCaseProvider;
    /**
     * Supplies the SecurityStorage: get casts its value to that type and passes it as the third
     * argument.
     */
    private final Provider locationProvider;
    private final Provider deviceStateProvider;
    private final Provider deviceRepositoryProvider;
    private final Provider taskFactoryProvider;
    private final Provider threadingQueueProvider;
    private final Provider requestFactoryProvider;
    private final Provider resetPreferencesProvider;
    private final Provider volleyQueueProvider;
    private final Provider coroutineScopesProvider;

    /**
     * Argument n is stored in the field that get reads for parameter n of provideInstance. For
     * example, argument 3 goes to locationProvider and becomes the SecurityStorage, and argument
     * 11 becomes the TaskScheduler. The order in which the fields are declared differs from this
     * and has no effect.
     */
    public PolicyProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19) {
        this.contextProvider = provider;
        this.coroutineScopesProvider = provider2;
        this.locationProvider = provider3;
        this.enrollmentHistoryDaoProvider = provider4;
        this.taskFactoryProvider = provider5;
        this.keyedTaskFactoryProvider = provider6;
        this.lazyPolicyManagerProvider = provider7;
        this.volleyQueueProvider = provider8;
        this.deviceRepositoryProvider = provider9;
        this.deviceStateProvider = provider10;
        this.threadingQueueProvider = provider11;
        this.lazyPolicyManagerProvider2 = provider12;
        this.lazyPolicyManagerProvider3 = provider13;
        this.actionEntityServiceProvider = provider14;
        this.networkMonitorProvider = provider15;
        this.requestFactoryProvider = provider16;
        this.licenseUseCaseProvider = provider17;
        this.lazyPolicyManagerProvider4 = provider18;
        this.resetPreferencesProvider = provider19;
    }

    /**
     * Forwards the providers unchanged, so callers must follow the constructor's argument order.
     */
    public static PolicyProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19) {
        return new PolicyProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19);
    }

    /**
     * The four Lazy arguments each come from a separate provider and sit at positions
     * 7, 12, 13 and 18. Keep them aligned with the provider fields when reordering.
     */
    public static DeviceEnrollmentManager provideInstance(Context context, CoroutineScopes coroutineScopes, SecurityStorage securityStorage, EnrollmentHistoryDao enrollmentHistoryDao, TaskFactory taskFactory, KeyedTaskFactory keyedTaskFactory, Lazy lazyPolicyManager, RequestQueue requestQueue, DeviceRepository deviceRepository, DeviceStateUseCase deviceStateUseCase, TaskScheduler taskScheduler, Lazy lazyPolicyManager2, Lazy lazyPolicyManager3, ActionEntityService actionEntityService, NetworkManager networkMonitor, RelutionRequestFactory relutionRequestFactory, LicenseUseCase licenseUseCase, Lazy lazyPolicyManager4, ResetPreferences resetPreferences) {
        // Arguments pass through unchanged to the DeviceEnrollmentManager constructor, so
        // reordering that constructor means reordering here and in get as well.
        return new DeviceEnrollmentManager(context, coroutineScopes, securityStorage, enrollmentHistoryDao, taskFactory, keyedTaskFactory, lazyPolicyManager, requestQueue, deviceRepository, deviceStateUseCase, taskScheduler, lazyPolicyManager2, lazyPolicyManager3, actionEntityService, networkMonitor, relutionRequestFactory, licenseUseCase, lazyPolicyManager4, resetPreferences);
    }

    /**
     * Each call builds four new DoubleCheck wrappers, and each wrapper keeps the value it gets on
     * first use. Repeated use inside one manager reuses that value, while a second manager gets
     * new wrappers that ask the provider again. A provider bound to the wrong type fails here with
     * a ClassCastException.
     */
    @Override
    public DeviceEnrollmentManager get() {
        // DoubleCheck.lazy wraps the provider itself, not its value, so the policy manager
        // dependency is not created while the enrollment manager is being built.
        return provideInstance((Context) this.contextProvider.get(), (CoroutineScopes) this.coroutineScopesProvider.get(), (SecurityStorage) this.locationProvider.get(), (EnrollmentHistoryDao) this.enrollmentHistoryDaoProvider.get(), (TaskFactory) this.taskFactoryProvider.get(), (KeyedTaskFactory) this.keyedTaskFactoryProvider.get(), DoubleCheck.lazy(this.lazyPolicyManagerProvider), (RequestQueue) this.volleyQueueProvider.get(), (DeviceRepository) this.deviceRepositoryProvider.get(), (DeviceStateUseCase) this.deviceStateProvider.get(), (TaskScheduler) this.threadingQueueProvider.get(), DoubleCheck.lazy(this.lazyPolicyManagerProvider2), DoubleCheck.lazy(this.lazyPolicyManagerProvider3), (ActionEntityService) this.actionEntityServiceProvider.get(), (NetworkManager) this.networkMonitorProvider.get(), (RelutionRequestFactory) this.requestFactoryProvider.get(), (LicenseUseCase) this.licenseUseCaseProvider.get(), DoubleCheck.lazy(this.lazyPolicyManagerProvider4), (ResetPreferences) this.resetPreferencesProvider.get());
    }
}
