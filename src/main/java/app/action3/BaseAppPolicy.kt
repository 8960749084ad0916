/*
 * Enforces per-app compliance restrictions for a device. It finds an AppRestriction for a package
 * in a compliance configuration, then applies or lifts it. With admin enabled it uses the
 * enterprise application policy for the blacklist, disabling and uninstall protection; without it,
 * it starts or stops the AppBlocker instead. Control flows from enforcePackage or
 * enforcePackageByName, through findAppRestriction, to applyRestrictionAction or
 * restoreRestriction, and then on to blockApp or unblockApp. Failures come back as a
 * RestrictionError, while null means success or no action. Subclasses may override
 * applyRestrictionAction and restoreRestriction to add steps around the base behaviour.
 */
package app.action3

import android.content.Context
import app.action3.AppControlResult.Error as RestrictionError
import app.dao.ManagedAppDao
import dagger.Lazy
import logging.Logger2
import app.packages.PackageUtils
import app.policy.DeviceManager
import app.policy.SettingsStore as SettingsCache
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.entities.app.AppRestriction
import com.misalia.relution.model.policies.AppComplianceConfigurationService
import com.misalia.relution.services.AppBlocker

abstract class BaseAppPolicy(
    private val context: Context,
    private val appBlocker: AppBlocker,
    private val settingsManager: SettingsCache,
    private val managedAppDao: ManagedAppDao,
    private val lazyPolicyManager: Lazy<DeviceManager>
) : AppScheduler {

    /**
     * Packages that get no restriction from findAppRestriction unless they are required, and that
     * are never offered for uninstall; the set includes this app's own package name.
     */
    private val protectedPackages: Set<String> = setOf(
        "com.android.keyguard",
        "com.android.keyguard",
        "com.android.systemui",
        "com.sec.android.kiosk",
        "com.google.android.googlequicksearchbox",
        "io.relution.agent",
        context.packageName
    )

    /**
     * Used only by isSettingsAppAllowed, so that blockApp refuses to block these packages while
     * the device is enterprise-ready.
     */
    private val settingsPackages: Set<String> = setOf(
        "com.android.settings"
    )

    /**
     * Returns null on success, or an error with code 1; a settings package is refused before any
     * policy call is made.
     */
    private fun blockApp(packageName: String): RestrictionError? {
        if (isSettingsAppAllowed(packageName)) {
            val statusMsg = buildStatusMessage(packageName, true, "blacklisted")
            Logger2.logger.warn(statusMsg)
            return RestrictionError(packageName, 1, statusMsg)
        }

        val applicationPolicy = MdmApplication.getEnterpriseDeviceManager().applicationPolicy
        // The blacklist entry is added whether or not the package is installed, and disabling is
        // only tried for installed packages. Infix `and` evaluates both sides, so
        // setDisableApplication still runs after a failed blacklist call.
        var success = applicationPolicy.addAppPackageNameToBlackList(packageName)
        if (PackageUtils.isPackageInstalled(packageName)) {
            success = success and applicationPolicy.setDisableApplication(packageName)
        }
        Logger2.logger.debug("%s: disable = %s", packageName, if (success) "success" else "failure")
        if (!success) {
            val statusMsg = buildStatusMessage(packageName, true, "blacklisted")
            return RestrictionError(packageName, 1, statusMsg)
        }

        return null
    }

    /**
     * Mirror of blockApp: removes the package from the blacklist and re-enables it if installed;
     * both results are combined, and any failure gives an error with code 1.
     */
    private fun unblockApp(packageName: String): RestrictionError? {
        val applicationPolicy = MdmApplication.getEnterpriseDeviceManager().applicationPolicy

        var success = applicationPolicy.removeAppPackageNameFromBlackList(packageName)
        if (PackageUtils.isPackageInstalled(packageName)) {
            success = success and applicationPolicy.setEnableApplication(packageName)
        }
        Logger2.logger.debug("%s: enabled = %s", packageName, if (success) "success" else "failure")
        if (!success) {
            return RestrictionError(
                packageName,
                1,
                "Samsung could not removeAppPackageNameFromBlackList or setEnableApplication"
            )
        }

        return null
    }

    /**
     * Success means only that no exception was thrown; the value returned by the policy call is
     * not checked.
     */
    private fun disableUninstall(packageName: String): Boolean {
        try {
            val applicationPolicy = MdmApplication.getEnterpriseDeviceManager().applicationPolicy
            applicationPolicy.setApplicationUninstallationDisabled(packageName)
        } catch (e: Exception) {
            Logger2.logger.e(e, "Could not disable uninstallation for app %s", packageName)
            return false
        }
        return true
    }

    private fun enableUninstall(packageName: String): Boolean {
        try {
            val applicationPolicy = MdmApplication.getEnterpriseDeviceManager().applicationPolicy
            applicationPolicy.setApplicationUninstallationEnabled(packageName)
        } catch (e: Exception) {
            Logger2.logger.e(e, "Could not enable uninstallation for app %s", packageName)
            return false
        }
        return true
    }

    /**
     * Required apps have uninstall disabled and all others have it enabled. Blocking happens only
     * if that step succeeded and the restriction is disabled; otherwise the app is unblocked.
     * Example: required and disabled, but disableUninstall throws, so allowed is false and
     * unblockApp runs.
     */
    private fun applyRestriction(restriction: AppRestriction): RestrictionError? {
        val packageName = restriction.packageName
        var allowed: Boolean = if (restriction.isRequired) {
            disableUninstall(packageName)
        } else {
            enableUninstall(packageName)
        }
        return if (allowed && restriction.isDisabled) {
            blockApp(packageName)
        } else {
            unblockApp(packageName)
        }
    }

    /**
     * Uninstall must be re-enabled first; if that fails, the error is returned and the app is not
     * unblocked.
     */
    private fun allowApp(restriction: AppRestriction): RestrictionError? {
        val packageName = restriction.packageName
        if (!enableUninstall(packageName)) {
            return RestrictionError(
                restriction.packageName,
                1,
                "Samsung could not setApplicationUninstallationEnabled"
            )
        }

        return unblockApp(packageName)
    }

    /**
     * Precondition: blacklist mode, or this throws. Result is the uninstall list minus protected
     * and required packages, kept only if installed. Example: listed {a,b,c}, required {b},
     * installed {a,b} gives {a}.
     */
    private fun blacklistUninstallable(config: AppComplianceConfigurationService,
                                       installedPackages: Set<String>): Set<String> {
        val isBlacklist = config.isBlacklist
        if (!isBlacklist) {
            throw IllegalStateException("The specified configuration is set to whitelist.")
        }

        val required = config.requiredPackageNames
        val listedApps = config.uninstallPackageNames
        if (listedApps.isEmpty()) {
            return mutableSetOf()
        }

        val result = mutableSetOf<String>()
        result.addAll(listedApps)
        result.removeAll(protectedPackages)
        result.removeAll(required)
        result.retainAll(installedPackages)

        return result
    }

    /**
     * Precondition: whitelist mode, or this throws; nothing is uninstallable unless
     * isUninstallApps is set. Result is the installed packages minus protected, required and
     * listed ones. Example: installed {a,b,x}, listed {a}, required {b} gives {x}.
     */
    private fun whitelistUninstallable(
        config: AppComplianceConfigurationService,
        installedPackages: Set<String>
    ): Set<String> {
        val isBlacklist = config.isBlacklist
        if (isBlacklist) {
            throw IllegalStateException("The specified configuration is set to blacklist.")
        }
        if (!config.isUninstallApps) {
            return mutableSetOf()
        }

        val required = config.requiredPackageNames
        val listedApps = config.listedPackageNames

        val result = mutableSetOf<String>()
        result.addAll(installedPackages)
        result.removeAll(protectedPackages)
        result.removeAll(required)
        result.removeAll(listedApps)

        return result
    }

    /**
     * Only a restriction with source 1 and a non-null config is resolved again; any other case, or
     * a failed lookup, yields null and leads the caller to restore instead.
     */
    private fun getSourceRestriction(config: AppComplianceConfigurationService?, restriction: AppRestriction): AppRestriction? {
        if (config != null && restriction.source == 1) {
            // look the restriction up again in the given configuration
            val packageName = restriction.packageName
            return findAppRestriction(config, packageName)
        }

        return null
    }

    private fun isProtectedPackage(packageName: String): Boolean = protectedPackages.contains(packageName)

    /**
     * With admin enabled this returns allowApp's error or null; without admin it stops the
     * AppBlocker and returns null.
     */
    protected open suspend fun restoreRestriction(restriction: AppRestriction): Any? {
        return if (MdmApplication.isAdminEnabled()) {
            allowApp(restriction)
        } else {
            appBlocker.stopBlocking()
            null
        }
    }

    /**
     * With admin enabled this returns applyRestriction's error or null; without admin it starts
     * the AppBlocker and returns null.
     */
    protected open suspend fun applyRestrictionAction(restriction: AppRestriction): Any? {
        return if (MdmApplication.isAdminEnabled()) {
            applyRestriction(restriction)
        } else {
            appBlocker.startBlocking()
            null
        }
    }

    /**
     * Always false when the device is not enterprise-ready, so blockApp then never refuses a
     * settings package.
     */
    override fun isSettingsAppAllowed(packageName: String): Boolean {
        if (!MdmApplication.isEnterpriseReady()) return false
        return settingsPackages.contains(packageName)
    }

    override suspend fun enforceRestriction(restriction: AppRestriction?): Any? {
        if (restriction == null) return null
        return applyRestrictionAction(restriction)
    }

    /**
     * Each helper throws if the mode does not match, so routing on isBlacklist here keeps those
     * checks from firing.
     */
    override fun filterUninstallable(config: AppComplianceConfigurationService, packages: Set<String>): Set<String> {
        return if (config.isBlacklist) {
            blacklistUninstallable(config, packages)
        } else {
            whitelistUninstallable(config, packages)
        }
    }

    /**
     * A restriction with source 1 is looked up afresh and applied. Anything else, including a
     * fresh lookup that finds nothing because the package is protected, is restored (allowed and
     * unblocked) using the restriction as passed.
     */
    override suspend fun applyComplianceRestriction(
        compliance: AppComplianceConfigurationService,
        restriction: AppRestriction?
    ): Any? {
        if (restriction == null) return null
        val sourceRestriction = getSourceRestriction(compliance, restriction)
        if (sourceRestriction != null) {
            return applyRestrictionAction(sourceRestriction)
        }
        return restoreRestriction(restriction)
    }

    override suspend fun enforcePackage(config: AppComplianceConfigurationService, packageName: String): Any? {
        val restriction: AppRestriction? = findAppRestriction(config, packageName)
        // A protected package that is not required has no restriction, so nothing is done and null
        // is returned.
        return restriction?.let { enforceRestriction(it) }
    }

    /**
     * Required packages that are not in the given set. Example: required {a,b}, packages {b,c}
     * gives {a}.
     */
    override fun getMissingRequiredPackages(config: AppComplianceConfigurationService,
                                            packages: Set<String>): Set<String> {
        val required = config.requiredPackageNames
        val result = mutableSetOf<String>()
        result.addAll(required)
        result.removeAll(packages)
        return result
    }

    /**
     * Unlike enforcePackage, this goes through applyComplianceRestriction, so restrictions whose
     * source is not 1 are restored rather than applied.
     */
    override suspend fun enforcePackageByName(config: AppComplianceConfigurationService,
                                              packageName: String): Any? {
        val restriction = findAppRestriction(config, packageName)
        return applyComplianceRestriction(config, restriction)
    }

    override fun isPackageDisabled(packageName: String): Boolean {
        // Lazy.get() creates the DeviceManager on first use; with no compliance configuration, no
        // package counts as disabled.
        val compliance: AppComplianceConfigurationService = lazyPolicyManager.get().appComplianceConfiguration ?: return false
        val restriction = findAppRestriction(compliance, packageName)
        return restriction?.isDisabled == true
    }

    override fun getManagedAppRestriction(packageName: String): AppRestriction? {
        // Managed-app restrictions apply only when blocking while noncompliant is on and the
        // device is not compliant.
        if (!settingsManager.mdm.isBlockManagedAppsWhileNoncompliant) {
            return null
        }

        if (lazyPolicyManager.get().isCompliant) {
            return null
        }

        // A package unknown to the DAO has no managed-app restriction.
        val app = managedAppDao.findAppByName(packageName) ?: return null
        return AppRestriction.getOrCreate(app)
    }

    /**
     * Lookup order: the required list comes first, so a required protected package still gets a
     * restriction. Otherwise protected packages get null, then a managed-app restriction wins,
     * then a listed entry, then a default restriction for the package name. Null is returned only
     * for a protected package that is not required.
     */
    protected fun findAppRestriction(compliance: AppComplianceConfigurationService,
                                     packageName: String): AppRestriction? {
        val requiredApp = compliance.getRequiredApp(packageName)
        if (requiredApp != null) {
            // app is in required list
            return AppRestriction.getOrCreate(compliance, requiredApp)
        }

        if (isProtectedPackage(packageName)) {
            return null
        }

        val managed = getManagedAppRestriction(packageName)
        if (managed != null) {
            return managed
        }

        // app is listed in the configuration
        val listedApp = compliance.getListedApp(packageName)
        return if (listedApp != null) {
            AppRestriction.getOrCreate(compliance, listedApp)
        } else AppRestriction.getOrCreate(compliance, packageName)
    }

    /**
     * Example: isDisable true and message "blacklisted" give "disable <label> blacklisted", where
     * the label comes from PackageUtils.
     */
    protected fun buildStatusMessage(packageName: String, isDisable: Boolean, message: String): String {
        return (if (isDisable) "disable" else "enable") + " " + PackageUtils.getPackageLabel(packageName) + " " + message
    }
}
