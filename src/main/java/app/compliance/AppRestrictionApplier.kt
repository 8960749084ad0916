/*
 * Enforces app-compliance restrictions on packages and gathers the enforcement errors into one
 * result. applyRestrictions uses useLegacyFilter to choose a collection pass. When it is false,
 * every installed package that is not listed is enforced by name. When it is true, only installed
 * packages that pass isRestricted go through enforcePackage. Both passes then enforce every listed
 * package and keep only the non-null outcomes that are errors, and the total time is logged.
 */
package app.compliance

import app.action3.AppScheduler
import app.action3.AppControlResult
import logging.Logger2
import app.packages.PackageUtils
import app.timing.Stopwatch
import com.misalia.relution.model.policies.AppComplianceConfigurationService

class AppRestrictionApplier(
    private val service: AppComplianceConfigurationService,
    private val appControl: AppScheduler,
    private val useLegacyFilter: Boolean
) {
    /**
     * Unfiltered pass: system packages and the settings app are enforced as well, provided they
     * are not listed.
     */
    private suspend fun collectUnlisted(): List<AppControlResult.Error> {
        val results = mutableListOf<AppControlResult.Error>()

        val installedPackages = PackageUtils.getAllPackageNames()
        val listedPackages = service.listedPackageNames

        for (packageName in installedPackages) {
            if (packageName !in listedPackages) {
                (appControl.enforcePackageByName(service, packageName) as AppControlResult.Error?)
                    ?.let { results.add(it) }
            }
        }

        // Listed names are enforced whether or not they are installed, and this loop runs after
        // the installed loop finishes.
        for (packageName in listedPackages) {
            (appControl.enforcePackageByName(service, packageName) as AppControlResult.Error?)
                ?.let { results.add(it) }
        }

        return results
    }

    private suspend fun collectFiltered(): List<AppControlResult.Error> {
        val results = mutableListOf<AppControlResult.Error>()

        val installedPackages = PackageUtils.getAllPackageNames()
        val listedPackages = service.listedPackageNames

        for (packageName in installedPackages) {
            // isRestricted excludes listed names, so a listed package is enforced only in the
            // second loop.
            if (isRestricted(listedPackages, packageName)) {
                val data = appControl.enforcePackage(service, packageName) as AppControlResult.Error?

                data?.let { results.add(it) }
            }
        }

        for (packageName in listedPackages) {
            val data = appControl.enforcePackage(service, packageName) as AppControlResult.Error?

            data?.let { results.add(it) }
        }

        return results
    }

    private fun isRestricted(
        listedPackages: Set<String>,
        packageName: String
    ): Boolean {
        // All three terms must hold. For example, a system package with isDisableSystemApps false
        // fails at once, and the settings check is skipped.
        return (service.isDisableSystemApps || !PackageUtils.isSystemPackage(packageName))
                && !appControl.isSettingsAppAllowed(packageName)
                && packageName !in listedPackages
    }

    suspend fun applyRestrictions(): Result<AppControlResult> {
        val stopwatch = Stopwatch()
        stopwatch.start()

        // true selects the filtered pass and false the unfiltered one.
        val brokenPackages =  if (!useLegacyFilter) {
            collectUnlisted()
        } else {
            collectFiltered()
        }

        // Entries are keyed by package name; if two share one, the later one wins, so a listed
        // package checked after an installed one overrides it.
        val mappedBlockedPackages = brokenPackages.associateBy { it.packageName }
        // Packages enforced without error never appear in the map.
        val result = AppControlResult(mappedBlockedPackages)

        stopwatch.stop()

        Logger2.info("Applied application restrictions in %,d ms", stopwatch.elapsedMillis)

        // Always a success, since per-package failures travel inside the result.
        return Result.success(result)
    }
}
