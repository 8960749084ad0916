/*
 * Builds PasscodeEnrollTask instances from six injected providers. Each newTask call resolves the
 * dependencies afresh and passes them, with the caller's passcode, extra parameter and listener,
 * to the static create method. The providers are untyped, so each get result is cast to the type
 * expected at its position. A provider bound to the wrong type fails with ClassCastException only
 * when newTask runs.
 */
package app.compliance;

import app.action2.DeviceRepository;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import app.policy.DeviceManager;

import javax.inject.Provider;

import com.android.volley.RequestQueue;
import com.misalia.threading.BackgroundTask;

public final class EnrollTaskFactory {
    /**
     * By position in newTask: this provider yields the SecurityStorage, queueProvider the
     * RequestQueue, apiProvider the DeviceManager, deviceProvider the DeviceRepository,
     * settingsProvider the RelutionRequestFactory and storageProvider the AppDatabase.
     */
    private final Provider contextProvider;
    private final Provider queueProvider;
    private final Provider apiProvider;
    private final Provider deviceProvider;
    private final Provider settingsProvider;
    private final Provider storageProvider;

    public EnrollTaskFactory(Provider contextProvider, Provider queueProvider, Provider apiProvider, Provider deviceProvider,
                             Provider settingsProvider, Provider storageProvider) {
        this.contextProvider = contextProvider;
        this.queueProvider = queueProvider;
        this.apiProvider = apiProvider;
        this.deviceProvider = deviceProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    /**
     * Plain wrapper around the constructor, with arguments in the same order.
     */
    public static EnrollTaskFactory of(Provider contextProvider, Provider queueProvider, Provider apiProvider,
                                       Provider deviceProvider, Provider settingsProvider, Provider storageProvider) {
        return new EnrollTaskFactory(contextProvider, queueProvider, apiProvider, deviceProvider, settingsProvider, storageProvider);
    }

    /**
     * Needs no factory instance and forwards its arguments to the task constructor in the same
     * order.
     */
    public static PasscodeEnrollTask create(SecurityStorage securityStorage, RequestQueue requestQueue,
                                            DeviceManager deviceManager, DeviceRepository deviceRepository,
                                            RelutionRequestFactory requestBuilder, AppDatabase preferences,
                                            String passcode, Object param, BackgroundTask.TaskListener listener) {
        return new PasscodeEnrollTask(securityStorage, requestQueue, deviceManager, deviceRepository, requestBuilder,
                preferences, passcode, param, listener);
    }

    public PasscodeEnrollTask newTask(String passcode, Object param, BackgroundTask.TaskListener listener) {
        // Asks every provider again on each call, so whether tasks share dependencies depends on
        // how the providers scope their instances.
        return create((SecurityStorage) this.contextProvider.get(),
                (RequestQueue) this.queueProvider.get(),
                (DeviceManager) this.apiProvider.get(),
                (DeviceRepository) this.deviceProvider.get(),
                (RelutionRequestFactory) this.settingsProvider.get(),
                (AppDatabase) this.storageProvider.get(), passcode, param, listener);
    }
}
