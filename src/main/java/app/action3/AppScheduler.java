package app.action3;

import com.misalia.relution.model.entities.app.AppRestriction;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;

import java.util.Set;

/**
 * Per-package app restrictions and compliance checks.
 */
public interface AppScheduler {
    AppRestriction getRestriction(String packageName);

    boolean isAppAllowed(String packageName);

    boolean isAppRestricted(String packageName);

    Set<String> getCompliantApps(AppComplianceConfigurationService service,
            Set<String> packageNames);

    /**
     * The methods taking a continuation return Object, so their result type is not fixed by this
     * interface.
     */
    Object updateRestriction(AppComplianceConfigurationService service, AppRestriction restriction,
            kotlin.coroutines.Continuation continuation);

    Object deleteRestriction(AppComplianceConfigurationService service, String packageName,
            kotlin.coroutines.Continuation continuation);

    Set<String> getNonCompliantApps(AppComplianceConfigurationService service,
            Set<String> packageNames);

    Object findRestriction(AppComplianceConfigurationService service, String packageName,
            kotlin.coroutines.Continuation continuation);

    Object saveRestriction(AppRestriction restriction,
            kotlin.coroutines.Continuation continuation);
}
