/*
 * Builds a ViolationSender on request. It holds seven providers, and get() takes one value from
 * each, casts it to the constructor parameter in the same position, and passes them to
 * createViolationSender. The static create and createViolationSender methods let callers build the
 * factory or the sender without an existing instance.
 */
package app.policy;

import app.action.factory.ThreadTaskFactory;
import app.auth.SecurityStorage;
import app.dao.ViolationDao;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.misalia.threading.TaskScheduler;

public final class PolicyManagerFactory implements Factory {
    /**
     * The field names do not follow the types get() casts them to. settingsProvider is read as the
     * ViolationDao, policyManagerProvider as the DeviceManager, serviceSourceProvider as the
     * ThreadTaskFactory, reporterProvider as the DeviceStateUseCase and storeProvider as the
     * NetworkManager, so wiring must follow the constructor order rather than the names.
     */
    private final Provider settingsProvider;
    private final Provider policyManagerProvider;
    private final Provider serviceSourceProvider;
    private final Provider reporterProvider;
    private final Provider executorProvider;
    private final Provider storeProvider;
    private final Provider sessionProvider;

    public PolicyManagerFactory(Provider settingsProvider, Provider policyManagerProvider, Provider serviceSourceProvider, Provider reporterProvider, Provider executorProvider, Provider storeProvider, Provider sessionProvider) {
        this.settingsProvider = settingsProvider;
        this.policyManagerProvider = policyManagerProvider;
        this.serviceSourceProvider = serviceSourceProvider;
        this.reporterProvider = reporterProvider;
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.sessionProvider = sessionProvider;
    }

    public static PolicyManagerFactory create(Provider settingsProvider, Provider policyManagerProvider, Provider serviceSourceProvider, Provider reporterProvider, Provider executorProvider, Provider storeProvider, Provider sessionProvider) {
        return new PolicyManagerFactory(settingsProvider, policyManagerProvider, serviceSourceProvider, reporterProvider, executorProvider, storeProvider, sessionProvider);
    }

    public static ViolationSender createViolationSender(ViolationDao violationDao, DeviceManager deviceManager, ThreadTaskFactory threadTaskFactory, DeviceStateUseCase deviceStateUseCase, TaskScheduler executor, NetworkManager networkManager, SecurityStorage session) {
        return new ViolationSender(violationDao, deviceManager, threadTaskFactory, deviceStateUseCase, executor, networkManager, session);
    }

    @Override
    public ViolationSender get() {
        // Every call asks each provider again and constructs a new ViolationSender, so whether two
        // senders share dependencies depends only on how the providers are scoped.
        return createViolationSender((ViolationDao) settingsProvider.get(), (DeviceManager) policyManagerProvider.get(), (ThreadTaskFactory) serviceSourceProvider.get(), (DeviceStateUseCase) reporterProvider.get(), (TaskScheduler) executorProvider.get(), (NetworkManager) storeProvider.get(), (SecurityStorage) sessionProvider.get());
    }
}
