/*
 * Builds PolicyFetchTask instances from injected providers. The factory stores one Provider for
 * each of the six dependencies. createPolicyFetchTask calls get() on each of them once per call
 * and passes the results, with the listener, to the static newPolicyFetchTask, which calls the
 * task constructor. Dependencies are therefore resolved when a task is created, not when it runs.
 */
package app.compliance;

import app.codec.RelutionRequestFactory;

import app.policy.DeviceManager;
import app.policy.DeviceStateUseCase;
import app.policy.NetworkManager;

import app.auth.SecurityStorage;

import javax.inject.Provider;

import com.android.volley.RequestQueue;
import com.misalia.threading.BackgroundTask;

public final class PolicyFetchTaskFactory {
    private final Provider<DeviceManager> policyManagerProvider;
    private final Provider<DeviceStateUseCase> statusReporterProvider;
    private final Provider<NetworkManager> connectivityProvider;
    private final Provider<RequestQueue> requestQueueProvider;
    private final Provider<SecurityStorage> sessionProvider;
    private final Provider<RelutionRequestFactory> requestFactoryProvider;

    public PolicyFetchTaskFactory(Provider<RequestQueue> requestQueueProvider, Provider<SecurityStorage> sessionProvider, Provider<DeviceManager> policyManagerProvider, Provider<DeviceStateUseCase> statusReporterProvider, Provider<NetworkManager> connectivityProvider, Provider<RelutionRequestFactory> requestFactoryProvider) {
        this.requestQueueProvider = requestQueueProvider;
        this.sessionProvider = sessionProvider;
        this.policyManagerProvider = policyManagerProvider;
        this.statusReporterProvider = statusReporterProvider;
        this.connectivityProvider = connectivityProvider;
        this.requestFactoryProvider = requestFactoryProvider;
    }

    /**
     * A static alternative to the constructor; it takes the same six providers in the same order.
     */
    public static PolicyFetchTaskFactory of(Provider<RequestQueue> requestQueueProvider, Provider<SecurityStorage> sessionProvider, Provider<DeviceManager> policyManagerProvider, Provider<DeviceStateUseCase> statusReporterProvider, Provider<NetworkManager> connectivityProvider, Provider<RelutionRequestFactory> requestFactoryProvider) {
        return new PolicyFetchTaskFactory(requestQueueProvider, sessionProvider, policyManagerProvider, statusReporterProvider, connectivityProvider, requestFactoryProvider);
    }

    /**
     * Despite the ...Provider names, these parameters are resolved objects. They are forwarded in
     * the constructor's order: request queue, security storage, device manager, state use case,
     * network manager, request factory, listener.
     */
    public static PolicyFetchTask newPolicyFetchTask(RequestQueue requestQueueProvider, SecurityStorage sessionProvider, DeviceManager policyManagerProvider, DeviceStateUseCase statusReporterProvider, NetworkManager connectivityProvider, RelutionRequestFactory requestFactoryProvider, BackgroundTask.TaskListener listener) {
        return new PolicyFetchTask(requestQueueProvider, sessionProvider, policyManagerProvider, statusReporterProvider, connectivityProvider, requestFactoryProvider, listener);
    }

    public PolicyFetchTask createPolicyFetchTask(BackgroundTask.TaskListener listener) {
        return newPolicyFetchTask(this.requestQueueProvider.get(), this.sessionProvider.get(), this.policyManagerProvider.get(), this.statusReporterProvider.get(), this.connectivityProvider.get(), this.requestFactoryProvider.get(), listener);
    }
}
