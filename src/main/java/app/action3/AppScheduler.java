/*
 * Declares app-compliance operations keyed by package name: looking up a managed restriction,
 * checking whether a package is disabled or its settings are allowed, filtering package sets, and
 * enforcement calls. The enforcement calls take a kotlin Continuation and return Object, which is
 * how Kotlin suspend functions look from Java.
 */
package app.action3;

import com.misalia.relution.model.entities.app.AppRestriction;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;

import java.util.Set;

public interface AppScheduler {
    AppRestriction getManagedAppRestriction(String packageName);

    boolean isSettingsAppAllowed(String packageName);

    boolean isPackageDisabled(String packageName);

    Set<String> filterUninstallable(AppComplianceConfigurationService service,
            Set<String> packageNames);

    /**
     * Java callers must pass a Continuation. Under the Kotlin coroutine convention, the returned
     * Object is either the result or the suspension marker.
     */
    Object applyComplianceRestriction(AppComplianceConfigurationService service, AppRestriction restriction,
            kotlin.coroutines.Continuation continuation);

    Object enforcePackage(AppComplianceConfigurationService service, String packageName,
            kotlin.coroutines.Continuation continuation);

    Set<String> getMissingRequiredPackages(AppComplianceConfigurationService service,
            Set<String> packageNames);

    Object enforcePackageByName(AppComplianceConfigurationService service, String packageName,
            kotlin.coroutines.Continuation continuation);

    Object enforceRestriction(AppRestriction restriction,
            kotlin.coroutines.Continuation continuation);
}
