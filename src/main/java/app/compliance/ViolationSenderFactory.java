/*
 * Builds ViolationSender instances. createForViolations takes the six shared dependencies from
 * javax.inject Providers on each call and only the violation list and listener from the caller.
 * The constructor and of just store the providers. create is the static path for callers that
 * already hold every dependency.
 */
package app.compliance;

import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceStateUseCase;
import app.policy.NetworkManager;
import javax.inject.Provider;

import com.android.volley.RequestQueue;
import com.misalia.threading.BackgroundTask;

import java.util.List;

public final class ViolationSenderFactory {

    /**
     * Untyped providers. The casts in createForViolations fix each one's expected type, so a
     * provider of the wrong type fails there with a ClassCastException.
     */
    private final Provider queueProvider;
    private final Provider policyProvider;
    private final Provider trackerProvider;
    private final Provider accountProvider;
    private final Provider connectivityProvider;
    private final Provider builderProvider;

    public ViolationSenderFactory(Provider q, Provider ep, Provider tt, Provider ap, Provider np, Provider rb) {
        this.queueProvider = q;
        this.policyProvider = ep;
        this.trackerProvider = tt;
        this.accountProvider = ap;
        this.connectivityProvider = np;
        this.builderProvider = rb;
    }

    public static ViolationSenderFactory of(Provider q, Provider ep, Provider tt, Provider ap, Provider np, Provider rb) {
        return new ViolationSenderFactory(q, ep, tt, ap, np, rb);
    }

    public static ViolationSender create(RequestQueue requestQueue, DeviceEnrollmentManager errorPolicy, DeviceStateUseCase taskTracker,
                                         AppDatabase accountProvider, NetworkManager networkMonitor, RelutionRequestFactory requestBuilder,
                                         List violations, BackgroundTask.TaskListener listener) {
        // Arguments pass straight through in the ViolationSender constructor's order.
        return new ViolationSender(requestQueue, errorPolicy, taskTracker, accountProvider, networkMonitor, requestBuilder, violations, listener);
    }

    /**
     * Every call asks each provider again, so whether instances are shared between senders depends
     * on how the providers were bound.
     */
    public ViolationSender createForViolations(List violations, BackgroundTask.TaskListener listener) {
        return create(
                (RequestQueue)queueProvider.get(),
                (DeviceEnrollmentManager)policyProvider.get(),
                (DeviceStateUseCase)trackerProvider.get(),
                (AppDatabase)accountProvider.get(),
                (NetworkManager)connectivityProvider.get(),
                (RelutionRequestFactory)builderProvider.get(),
                violations,
                listener
        );
    }
}
