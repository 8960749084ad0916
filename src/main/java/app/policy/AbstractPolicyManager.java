/*
 * Turns a DevicePolicy's configuration entities into PolicyService objects and either queries them
 * or hands them to a PolicyProcessor for background work. findService is the single mapping point:
 * it picks a service by the entity's runtime type and binds the entity to it, and every query and
 * enqueue method goes through it. Apply, disable and update requests collect the services for a
 * policy, wrap the caller's listener in a PolicyCallbackWrapper, and enqueue them on the
 * processor, which is resolved from the Lazy holder only when a request is made. The wrapper logs
 * how long the run took and then notifies the listener.
 */
package app.policy;

import android.content.Context;
import android.util.Log;

import app.action3.Entity2;
import app.action3.PolicyProcessor;
import app.auth.SecurityStorage;
import app.database.AppDatabase;
import logging.Logger2;
import dagger.Lazy;
import app.timing.Stopwatch;

import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.policies.AbstractWifiConfigurationService;
import com.misalia.relution.model.policies.ApnConfiguration;
import com.misalia.relution.model.policies.ApnConfigurationService;
import com.misalia.relution.model.policies.AppComplianceConfiguration;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.relution.model.policies.CertificateConfiguration;
import com.misalia.relution.model.policies.CertificateConfigurationService;
import com.misalia.relution.model.policies.ConfigurationCallback;
import com.misalia.relution.model.policies.DeviceAdminConfigurationService;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.model.policies.EShareConfiguration;
import com.misalia.relution.model.policies.EShareConfigurationService;
import com.misalia.relution.model.policies.ExchangeConfiguration;
import com.misalia.relution.model.policies.ExchangeConfigurationService;
import com.misalia.relution.model.policies.KioskConfiguration;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.model.policies.PasscodeConfiguration;
import com.misalia.relution.model.policies.PasscodeConfigurationService;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.relution.model.policies.RestrictionsConfiguration;
import com.misalia.relution.model.policies.RestrictionsConfigurationService;
import com.misalia.relution.model.policies.VpnConfiguration;
import com.misalia.relution.model.policies.VpnConfigurationService;
import com.misalia.relution.model.policies.WifiConfiguration;
import com.misalia.relution.model.policies.WifiConfigurationService;
import com.misalia.relution.model.policies.WifiRestrictionsConfiguration;
import com.misalia.relution.model.policies.WifiRestrictionsConfigurationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation for a policy manager.
 */
public abstract class AbstractPolicyManager implements PolicyController {

    private final Context context;
    /**
     * Raw Lazy resolved on each enqueue and cast to PolicyProcessor, so the processor is not
     * created when the manager is constructed.
     */
    private final Lazy serviceHolder;
    private final NetworkManager policyStore;

    /**
     * The injected services in this group are long-lived single instances that findService rebinds
     * to whichever entity it was last given.
     */
    private final AppComplianceConfigurationService appComplianceService;
    private final KioskConfigurationService kioskService;
    private final PasscodeConfigurationService passcodeService;
    private final RestrictionsConfigurationService restrictionsService;
    private final VpnConfigurationService vpnService;
    private final WifiRestrictionsConfigurationService wifiRestrictionsService;
    private final DeviceAdminConfigurationService deviceAdminService;
    private final EShareConfigurationService eShareService;
    private final SecurityStorage configStore;
    private final AppDatabase deviceStateProvider;

    public AbstractPolicyManager(final Context context, final NetworkManager policyStore,
            final Lazy serviceHolder,
            final AppComplianceConfigurationService appComplianceService,
            final KioskConfigurationService kioskService,
            final PasscodeConfigurationService passcodeService,
            final RestrictionsConfigurationService restrictionsService,
            final VpnConfigurationService vpnService,
            final WifiRestrictionsConfigurationService wifiRestrictionsService,
            final DeviceAdminConfigurationService deviceAdminService,
            final EShareConfigurationService eShareService, final SecurityStorage configStore,
            final AppDatabase deviceStateProvider) {
        this.context = context;
        this.policyStore = policyStore;
        this.serviceHolder = serviceHolder;
        this.appComplianceService = appComplianceService;
        this.kioskService = kioskService;
        this.passcodeService = passcodeService;
        this.restrictionsService = restrictionsService;
        this.vpnService = vpnService;
        this.wifiRestrictionsService = wifiRestrictionsService;
        this.deviceAdminService = deviceAdminService;
        this.eShareService = eShareService;
        this.configStore = configStore;
        this.deviceStateProvider = deviceStateProvider;
    }

    /**
     * Keeps the order of the policy's configurations and silently drops entities that findService
     * does not recognise. If two entities share an injected service type, for example two
     * KioskConfiguration entries, the list holds the same kioskService twice, and both entries end
     * up bound to the second entity.
     */
    private List<PolicyService> getServicesFor(final DevicePolicy devicePolicy) {
        final List<Entity2> configurations = devicePolicy.getConfigurations().asList();

        final List<PolicyService> services = new ArrayList<>();
        for (final Entity2 configuration : configurations) {
            final PolicyService service = findService(configuration);
            if (service != null) {
                services.add(service);
            }
        }
        return services;
    }


    @Override
    public boolean isAllowed(final Entity2 configuration) {
        final boolean result;
        final PolicyService service = findService(configuration);
        if (service != null) {
            result = service.isActive();
        } else {
            result = false;
        }
        return result;
    }


    @Override
    public boolean hasSameOwner(final Entity2 configuration, Entity2 alternate) {
        final boolean result;
        final PolicyService service = findService(configuration);
        if (service != null) {
            result = service.isMergeable(alternate);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public Violation findViolation(final Entity2 configuration) {
        final Violation result;
        final PolicyService service = findService(configuration);
        if (service != null) {
            result = service.getViolation();
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public PolicyService getPolicyService(final Entity2 configuration) {
        return findService(configuration);
    }

    @Override
    public void applyPolicy(final DevicePolicy devicePolicy, final int deviceState,
            final ConfigurationCallback.PolicyListener listener) {
        Logger2.d("Change policy %s (device state = %d)", devicePolicy, deviceState);
        final List<PolicyService> services = getServicesFor(devicePolicy);
        final PolicyCallbackWrapper callbackWrapper = new PolicyCallbackWrapper(listener,
                "update device state");
        ((PolicyProcessor) serviceHolder.get()).enqueueChangeRunner(services, callbackWrapper, deviceState);
    }

    @Override
    public void setPolicyEnabled(final DevicePolicy devicePolicy, final boolean enabled,
            final ConfigurationCallback.PolicyListener listener) {
        Logger2.d("Disable policy %s (force = %s)", devicePolicy, enabled);
        final List<PolicyService> services = getServicesFor(devicePolicy);
        final PolicyCallbackWrapper callbackWrapper = new PolicyCallbackWrapper(listener,
                "disable device policy");
        ((PolicyProcessor) serviceHolder.get()).enqueueDisableRunner(services, callbackWrapper, enabled);
    }

    @Override
    public boolean isEnabled(final Entity2 configuration) {
        final boolean result;
        final PolicyService service = findService(configuration);
        if (service != null) {
            result = service.isEnabled();
        } else {
            result = false;
        }
        return result;
    }


    @Override
    public void updatePolicy(final DevicePolicy devicePolicy, final boolean background,
            final ConfigurationCallback.PolicyListener listener) {
        Logger2.d("Apply policy %s (force = %s)", devicePolicy, background);
        final List<PolicyService> services = getServicesFor(devicePolicy);
        final PolicyCallbackWrapper callbackWrapper = new PolicyCallbackWrapper(listener,
                "apply device policy");
        ((PolicyProcessor) serviceHolder.get()).enqueueApplyRunner(services, callbackWrapper, background);
    }

    /**
     * Dispatches on the runtime type, and the first matching instanceof branch wins, so a subclass
     * of one configuration type must not be placed below a check for its parent. APN, certificate,
     * Exchange and Wi-Fi services are built fresh on every call from the shared stores. All other
     * types reuse the injected instance after setting the entity on it. Returns null for any other
     * type, including a null entity, because instanceof is false for null.
     */
    protected PolicyService findService(Entity2 entity) {
        final PolicyService result;
        if (entity instanceof ApnConfiguration) {
            final ApnConfigurationService service = new ApnConfigurationService(this.configStore,
                    this.deviceStateProvider, this.context, this.policyStore);
            service.setApnConfiguration((ApnConfiguration) entity);
            result = service;
        } else if (entity instanceof AppComplianceConfiguration) {
            AppComplianceConfigurationService service = this.appComplianceService;
            service.setAppComplianceConfiguration((AppComplianceConfiguration) entity);
            result = service;
        } else if (entity instanceof CertificateConfiguration) {
            CertificateConfigurationService service = new CertificateConfigurationService(
                    this.configStore, this.deviceStateProvider, this.deviceAdminService);
            service.setCertificateConfiguration((CertificateConfiguration) entity);
            result = service;
        } else if (entity instanceof EShareConfiguration) {
            EShareConfigurationService service = this.eShareService;
            service.seteShareConfiguration((EShareConfiguration) entity);
            result = service;
        } else if (entity instanceof ExchangeConfiguration) {
            final ExchangeConfigurationService service = new ExchangeConfigurationService(
                    this.configStore, this.deviceStateProvider, this.deviceAdminService);
            service.setExchangeConfiguration((ExchangeConfiguration) entity);
            result = service;
        } else if (entity instanceof KioskConfiguration) {
            KioskConfigurationService service = this.kioskService;
            service.setKioskConfiguration((KioskConfiguration) entity);
            result = service;
        } else if (entity instanceof PasscodeConfiguration) {
            PasscodeConfigurationService service = this.passcodeService;
            service.setPasscodeConfiguration((PasscodeConfiguration) entity);
            result = service;
        } else if (entity instanceof RestrictionsConfiguration) {
            final RestrictionsConfigurationService service = this.restrictionsService;
            service.setRestrictionsConfiguration((RestrictionsConfiguration) entity);
            result = service;
        } else if (entity instanceof VpnConfiguration) {
            final VpnConfigurationService service = this.vpnService;
            service.setVpnConfiguration((VpnConfiguration) entity);
            result = service;
        } else if (entity instanceof WifiConfiguration) {
            // Declared as the abstract Wi-Fi base type, but it is built as
            // WifiConfigurationService with only the two stores.
            final AbstractWifiConfigurationService service = new WifiConfigurationService(
                    this.configStore, this.deviceStateProvider);
            service.setWifiConfiguration((WifiConfiguration) entity);
            result = service;
        } else if (entity instanceof WifiRestrictionsConfiguration) {
            final WifiRestrictionsConfigurationService service = this.wifiRestrictionsService;
            service.setWifiRestrictionsConfiguration((WifiRestrictionsConfiguration) entity);
            result = service;
        } else {
            // Callers treat null as "no service": it is filtered out of lists and mapped to the
            // default answers above.
            result = null;
        }
        return result;
    }


    /**
     * Non-static inner class adapting the processor's run callback to a PolicyListener, with one
     * instance per enqueued request.
     */
    public class PolicyCallbackWrapper implements PolicyProcessor.PolicyRunCallback {

        /**
         * Human-readable action name used only in the timing log, such as "apply device policy".
         */
        private final String operation;
        private final ConfigurationCallback.PolicyListener listener;

        PolicyCallbackWrapper(final ConfigurationCallback.PolicyListener listener, final String operation) {
            this.listener = listener;
            this.operation = operation;
        }

        /**
         * Each line is prefixed with this wrapper's toString and the current thread id. %04x pads
         * the id to at least four hex digits, so thread 26 prints as 001a.
         */
        private void logEvent(final int level, final String format, final Object... args) {
            Logger2.log(level, "%1$s @ %2$04x: %3$s", this, Thread.currentThread().getId(),
                    String.format(format, args));
        }

        /**
         * %,d groups digits in the elapsed time, so 1234 ms logs as "Took 1,234 ms to apply device
         * policy" (the separator depends on the default locale).
         */
        private void logTiming(final Stopwatch watch, final String format,
                final Object... args) {
            logEvent(Log.INFO, "Took %,d ms to %s", watch.getElapsedMillis(),
                    String.format(format, args));
        }

        @Override
        public void onFinished(final Stopwatch errorTracker) {
            logTiming(errorTracker, this.operation);
            if (this.listener != null) {
                this.listener.onCompleted(null);
            }
        }
    }
}
