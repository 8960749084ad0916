/*
 * Keeps the app compliance policy for the device. It turns an AppComplianceConfiguration into
 * package-keyed maps of required, listed and to-be-uninstalled apps, then applies restrictions
 * through AppRestrictionApplier on a coroutine when the policy is enabled or disabled. An
 * AppComplianceVerificationTask is queued on mdmQueue to verify compliance. Its callback stores
 * the violation details, starts or cancels auto-deployment and queues automatic uninstalls.
 * checkCompliance turns the current state into a violation, a notice or a resolution. The last
 * restriction result is kept in memory and also saved as JSON in SharedPreferences, so it survives
 * a restart. setAppComplianceConfiguration must run before the maps hold anything.
 */
package com.misalia.relution.model.policies

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.edit
import app.action2.ExecutorFactory
import app.action3.AppControlResult
import app.action3.AppScheduler
import app.action3.AutoDeploymentManager
import app.action3.Entity2
import app.auth.SecurityStorage
import app.compliance.AppComplianceVerificationTask
import app.compliance.AppRestrictionApplier
import app.database.AppDatabase
import app.foreground.UsageEventMonitor
import logging.Logger2
import app.mdm.policy.KnoxApiLevel
import app.packages.PackageUtils
import app.policy.CoroutineScopes
import app.res.ResourceIds
import com.google.gson.Gson
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.entities.mdm.ListedApp
import com.misalia.relution.model.entities.mdm.RequiredApp
import com.misalia.relution.model.entities.mdm.ViolationBuilder
import com.misalia.relution.model.entities.mdm.ViolationDetailsAppCompliance
import com.misalia.relution.services.AppBlocker
import com.misalia.relution.ui.activities.AppComplianceActivity
import com.misalia.relution.ui.activities.ComplianceOverlayActivity
import com.misalia.relution.ui.activities.ComplianceUsageStatsActivity
import com.misalia.threading.BackgroundTask
import com.misalia.threading.BackgroundTask.TaskListener
import com.misalia.threading.TaskResult
import com.misalia.threading.TaskScheduler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * sessionHolder and appDatabase go only to the base class; all other collaborators are held for
 * restriction, blocking, deployment and queued tasks.
 */
internal class DefaultAppComplianceConfigurationService(
    private val context: Context,
    sessionHolder: SecurityStorage,
    appDatabase: AppDatabase,
    private val gson: Gson,
    private val appControl: AppScheduler,
    private val appBlocker: AppBlocker,
    private val autoDeployProcessor: AutoDeploymentManager,
    private val mdmQueue: TaskScheduler,
    private val uninstallTaskFactory: ExecutorFactory,
    private val usageStatsMonitor: UsageEventMonitor,
    private val sharedPreferences: SharedPreferences,
    private val coroutineManager: CoroutineScopes,
) : AbstractPolicyService(sessionHolder, appDatabase), AppComplianceConfigurationService {

    /**
     * Required apps keyed by package name. It is kept mutable so sanitizeRequiredApps can drop
     * keys in place after each configuration change.
     */
    var requiredAppMap: MutableMap<String, RequiredApp> = mutableMapOf()

    /**
     * Every listed app keyed by package name; it drives the overlay requirement and the per-app
     * properties.
     */
    private var listedAppMap: Map<String, ListedApp> = mutableMapOf()

    /**
     * Subset of the listed apps whose isUninstall flag is set; in blacklist mode it yields the
     * package names to uninstall.
     */
    private var uninstallAppMap: Map<String, ListedApp> = mutableMapOf()

    /**
     * Set to true as soon as a verification task is queued, not when it finishes, so
     * checkCompliance does not queue a second one while the first is pending. VerifyResultCallback
     * sets it back to false on failure.
     */
    private var isAppComplianceVerified: Boolean = false

    /**
     * Restored from SharedPreferences at construction; sharedPreferences and gson are constructor
     * properties, so they are ready before this initializer runs.
     */
    private var result: AppControlResult = loadResult()

    /**
     * Stays empty until a verification succeeds, so checkCompliance reports no violation before
     * then.
     */
    private var violationDetails: ViolationDetailsAppCompliance = ViolationDetailsAppCompliance()

    private var appComplianceConfiguration = AppComplianceConfiguration()

    override fun getViolationType(): String =
        "APP_COMPLIANCE_INVALID"

    override fun getExplanation(): Int =
        ResourceIds.app_compliance_explanation

    override fun getDescription(): String =
        getString(ResourceIds.app_compliance_description)

    /**
     * Returns 0 when the policy is incompatible. Returns 1 when some listed app asks for its
     * internet permission to be revoked but revocation is unsupported. Otherwise it returns 2.
     * checkCompliance treats any value below 2 as a non-notifying notice.
     */
    override fun getCompatibilityLevel(): Int =
        when {
            !isCompatible() -> 0
            listedAppMap.values
                .any { it.isInternetPermissionRevoked && !isRevokeInternetSupported() } ->
                1

            else -> 2
        }

    /**
     * Outside blacklist mode nothing is reported for uninstall, even if listed apps carry the
     * uninstall flag.
     */
    override fun getUninstallPackageNames(): Set<String> =
        if (isBlacklist) uninstallAppMap.keys else emptySet()

    override fun getListedPackageNames(): Set<String> =
        listedAppMap.keys

    override fun getRequiredApps(): List<RequiredApp> =
        requiredAppMap.values.toList()

    override fun getName(): String =
        appComplianceConfiguration.getName()

    override fun getNameResId(): Int =
        appComplianceConfiguration.getNameResId()

    override fun getRequiredPackageNames(): Set<String> =
        requiredAppMap.keys

    override fun getUuid(): String =
        appComplianceConfiguration.uuid

    override fun isEnabled(): Boolean =
        appComplianceConfiguration.enabled

    /**
     * In blacklist mode the global uninstall, disable and revoke flags are ignored; per-app flags
     * on the listed apps apply instead.
     */
    override fun isUninstallApps(): Boolean =
        if (!isBlacklist)
            appComplianceConfiguration.isUninstallApps
        else false
    override fun isDisableApps(): Boolean =
        if (!isBlacklist)
            appComplianceConfiguration.isDisableApps
        else false
    override fun isDisableSystemApps(): Boolean =
        appComplianceConfiguration.isDisableSystemApps

    override fun isRevokeInternetPermissionFromApps(): Boolean =
        if (!isBlacklist)
            appComplianceConfiguration.isRevokeInternetPermissionAll
        else false

    override fun isRestrictedToRoaming(): Boolean =
        appComplianceConfiguration.isRestrictedToRoaming

    override fun isAllowedOnWifi(): Boolean =
        appComplianceConfiguration.isAllowedOnWiFi

    override fun isBlacklist(): Boolean =
        appComplianceConfiguration.isBlacklist


    /**
     * Cancels auto-deployment for this policy first, then re-evaluates compliance so the status
     * reflects the stopped deployment.
     */
    private fun cancelAutoDeploy() {
        autoDeployProcessor.cancelAutoDeployment(this)
        checkCompliance()
    }

    /**
     * associateBy keeps the last app when two share a package name; the map is returned mutable so
     * later pruning can edit it.
     */
    override fun computeRequiredAppMap(configuration: AppComplianceConfiguration): MutableMap<String, RequiredApp> {
        return configuration.requiredApps.associateBy { it.packageName }.toMutableMap()
    }

    private fun computeListedAppMap(configuration: AppComplianceConfiguration): Map<String, ListedApp> {
        return configuration.listedApps.associateBy { it.packageName }
    }

    private fun computeUninstallAppMap(configuration: AppComplianceConfiguration): Map<String, ListedApp> {
        return configuration.listedApps.filter { it.isUninstall }.associateBy { it.packageName }
    }

    /**
     * On Knox API level 2 or higher the admin is made removable again. The restrictions are then
     * applied with the flag false on the IO scope. A failed application becomes a null result,
     * which setResult stores as an empty result, and the callback still reports success. Blocking
     * stops and auto-deployment is cancelled only after that.
     */
    override fun doDisable(callback: ConfigurationCallback) {
        if (KnoxApiLevel.API_LEVEL >= 2) {
            MdmApplication.getEnterpriseDeviceManager().setAdminRemovable(true)
        }
        coroutineManager.getIoScope().launch {
            val restriction = AppRestrictionApplier(this@DefaultAppComplianceConfigurationService, appControl, false)
            val restrictionResult = restriction.applyRestrictions()
            setResult(restrictionResult.getOrNull())
            callback.success()
            appBlocker.stopBlocking()
            cancelAutoDeploy()
        }
    }

    /**
     * On Knox level 2 or higher, admin removal is blocked only when the given package is among the
     * required apps. After the restrictions are applied and stored, auto-deploy flags are cleared,
     * blocking starts and a verification is queued.
     */
    override fun doEnable(callback: ConfigurationCallback) {
        if (KnoxApiLevel.API_LEVEL >= 2) {
            MdmApplication.getEnterpriseDeviceManager()
                .setAdminRemovable(getRequiredApp("com.misalia.relution.heinekingmedia") == null)
        }
        coroutineManager.getIoScope().launch {
            val restriction = AppRestrictionApplier(this@DefaultAppComplianceConfigurationService, appControl, true)
            val restrictionResult = restriction.applyRestrictions()
            setResult(restrictionResult.getOrNull())
            callback.success()
            AutoDeploymentManager.clearAutoDeployFlags()
            appBlocker.startBlocking()
            verifyAppCompliance()
        }
    }

    /**
     * Handles one missing prerequisite per call. If overlay permission is missing, only that
     * settings screen opens; otherwise, if usage-stats access is missing, only that screen opens.
     * Neither case restarts blocking or verifies. Once both are granted, the blocker is restarted
     * and a verification runs that opens the compliance screen when it completes.
     */
    override fun doEnforce(callback: ConfigurationCallback?, context: Context) {
        when {
            isOverlayPermissionRequired() && !Settings.canDrawOverlays(context) -> {
                val overlay = Intent(context, ComplianceOverlayActivity::class.java)
                overlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(overlay)
            }
            isUsageStatsRequired(context) && !usageStatsMonitor.hasUsageStatsAccess() -> {
                val overlay = Intent(context, ComplianceUsageStatsActivity::class.java)
                overlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(overlay)
            }

            else -> {
                appBlocker.stopBlocking()
                appBlocker.startBlocking()
                verifyAppCompliance(callback, true)
            }
        }
    }

    /**
     * Joins the failed package names with commas. For example, errors for a and b give "a, b",
     * which fills the %s in REASON_NOTICE. A package with two errors appears twice.
     */
    private fun createNotice(builder: ViolationBuilder, entryList: List<AppControlResult.Error>) {
        val packages = StringBuilder()
        for (entry in entryList) {
            if (packages.isNotEmpty()) {
                packages.append(", ")
            }
            packages.append(entry.packageName)
        }
        builder.setStatus("NOTICE")
        builder.setReason(REASON_NOTICE, packages.toString())
        builder.setShowNotification(false)
    }

    /**
     * The pending status turns into a violation if it is still pending after four hours; the
     * details are the ones stored by the last successful verification.
     */
    private fun createViolation(builder: ViolationBuilder) {
        builder.setReason(REASON_VIOLATED)
        builder.setResolution(ResourceIds.app_compliance_resolution)
        builder.setContentIntent(getAppComplianceIntent())
        builder.setStatus("PENDING")
        builder.setDetails(violationDetails)
        builder.setViolatedIfPendingAfter(4, TimeUnit.HOURS)
        builder.setShowNotification(true)
    }

    /**
     * Gives a shorter grace period than createViolation: ten minutes before pending becomes
     * violated.
     */
    private fun createViolationUsageStats(builder: ViolationBuilder) {
        builder.setReason("Relution must have access to usage stats.")
        builder.setResolution(ResourceIds.usage_stats_access)
        builder.setStatus("PENDING")
        builder.setViolatedIfPendingAfter(10, TimeUnit.MINUTES)
        builder.setShowNotification(true)
    }

    /**
     * A unique action per call makes each intent differ under Intent.filterEquals, so it is not
     * matched to an earlier one. FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity
     * context.
     */
    private fun getAppComplianceIntent(): Intent {
        val resolution = Intent(context, AppComplianceActivity::class.java).apply {
            action = System.currentTimeMillis().toString()
            putExtra("com.misalia.relution.constants.EXTRA_ENABLE_NAVIGATION", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return resolution
    }

    override fun getListedApp(packageName: String): ListedApp? {
        return listedAppMap[packageName]
    }

    override fun getRequiredApp(packageName: String): RequiredApp? {
        return requiredAppMap[packageName]
    }

    /**
     * The Wi-Fi note is added only together with the roaming restriction. Only the first of
     * uninstall, disable or revoke-internet is listed, because the checks are chained with else.
     * In blacklist mode all three flags read false, so none of them is shown.
     */
    override fun addProperties(context: Context, properties: PolicyProperties) {
        if (isRestrictedToRoaming) {
            properties.addInfo(ResourceIds.restricted_to_roaming)
        }
        if (isRestrictedToRoaming && isAllowedOnWifi) {
            properties.addInfo(ResourceIds.allowed_on_wifi)
        }
        if (isOverlayPermissionRequired()) {
            val canOverlay = Settings.canDrawOverlays(context)
            properties.add(canOverlay, ResourceIds.draw_overlay_permission)
        }
        if (isUsageStatsRequired(context)) {
            val hasUsageAccess = usageStatsMonitor.hasUsageStatsAccess()
            properties.add(hasUsageAccess, ResourceIds.usage_stats_access)
        }
        if (isUninstallApps) {
            properties.addInfo(ResourceIds.uninstall_listed_apps)
        } else if (isDisableApps) {
            properties.addInfo(ResourceIds.disable_listed_apps)
        } else if (isRevokeInternetPermissionFromApps) {
            val isSupported = isRevokeInternetSupported()
            properties.addInfo(isSupported, ResourceIds.revoke_internet_permission)
        }

        if (isDisableSystemApps) {
            properties.addInfo(ResourceIds.disable_system_apps)
        } else {
            properties.addInfo(ResourceIds.keep_system_apps)
        }
        for (app in listedAppMap.values) {
            val packageName = app.packageName
            val name = app.displayName
            when {
                // Blacklisted apps marked for uninstall are shown as uninstalled. Any app in
                // whitelist mode, or a blacklisted app not marked disabled, is shown as listed.
                // Only the remaining case is checked against the stored result.
                isBlacklist && app.isUninstall -> {
                    properties.addInfo(ResourceIds.app_uninstalled, name)
                }
                !isBlacklist || !app.isDisabled -> {
                    properties.addInfo(ResourceIds.app_listed, name)
                }
                else -> {
                    // The app conforms unless the last stored result records an error with code 1
                    // for this package.
                    val conforms = !result.hasError(packageName, 1)
                    properties.addInfo(conforms, ResourceIds.app_disabled, name)
                }
            }
            if (app.isInternetPermissionRevoked) {
                val value = 2
                // Revoked internet counts as conforming only if the stored result has no code-2
                // error for the package and revocation is supported on this device.
                var conforms: Boolean = !result.hasError(packageName, value)
                conforms = conforms && isRevokeInternetSupported()
                properties.addInfo(conforms, ResourceIds.app_internet_revoked, name)
            }
        }
        // Each required app is reported with whether its package is currently installed.
        for (app in requiredApps) {
            val name = app.displayName
            val packageName = app.packageName
            val installed = PackageUtils.isPackageInstalled(packageName)
            properties.add(installed, ResourceIds.app_required, name)
        }
    }

    /**
     * The first call with no verification pending queues one asynchronously, so this call still
     * sees the old, possibly empty, violationDetails. The checks run in priority order: overlay
     * permission, then usage-stats access, then verified violations. Violations count only while
     * auto-deployment is idle, so apps being deployed are not reported. After that come stored
     * restriction errors, then partial compatibility, and finally resolved.
     */
    override fun checkCompliance(builder: ViolationBuilder) {
        if (!isAppComplianceVerified) {
            verifyAppCompliance()
        }
        when {
            isOverlayPermissionRequired() && !Settings.canDrawOverlays(context) -> {
                builder.setReason("Relution must have permission to draw over other apps.")
                builder.setResolution(ResourceIds.draw_overlay_permission)
                builder.setStatus("PENDING")
                builder.setViolatedIfPendingAfter(10, TimeUnit.MINUTES)
                builder.setShowNotification(true)
            }
            isUsageStatsRequired(context) && !usageStatsMonitor.hasUsageStatsAccess() -> {
                createViolationUsageStats(builder)
            }
            !violationDetails.isEmpty && autoDeployProcessor.isIdle -> {
                createViolation(builder)
            }
            result.hasErrors() -> {
                createNotice(builder, result.getErrors())
            }
            compatibilityLevel < 2 -> {
                builder.setStatus("NOTICE")
                builder.setReason(REASON_INCOMPATIBLE)
                builder.setShowNotification(false)
            }
            else -> {
                builder.resolve(REASON_RESOLVED)
            }
        }
    }

    /**
     * Always true: any new status forces enforcement.
     */
    override fun isForceRequired(newPolicyStatus: String): Boolean {
        return true
    }

    /**
     * Overlay permission matters only without enterprise readiness and with at least one listed
     * app.
     */
    private fun isOverlayPermissionRequired(): Boolean {
        return !MdmApplication.isEnterpriseReady() && !listedAppMap.isEmpty()
    }

    /**
     * Revoking internet needs a managed device and Knox API level 5 or higher.
     */
    private fun isRevokeInternetSupported(): Boolean {
        return MdmApplication.isManaged() && KnoxApiLevel.API_LEVEL >= 5
    }

    /**
     * Usage-stats access is needed only on unmanaged devices that are monitoring usage, have apps
     * to uninstall, and whose blocker reports it should block.
     */
    private fun isUsageStatsRequired(context: Context?): Boolean {
        return !MdmApplication.isManaged() && usageStatsMonitor.isMonitoring() && !uninstallAppMap.isEmpty()
                && appBlocker.shouldBlock()
    }

    /**
     * This policy is never merged with another configuration.
     */
    override fun isMergeable(policyConfiguration: Entity2): Boolean {
        return false
    }

    /**
     * A missing or empty entry yields an empty result. A parse failure is logged and also yields
     * an empty result, so construction never throws here.
     */
    private fun loadResult(): AppControlResult {
        val content = sharedPreferences.getString(KEY_APP_COMPLIANCE_RESULT, null)
        if (TextUtils.isEmpty(content)) return AppControlResult()
        try {
            return gson.fromJson(content, AppControlResult::class.java)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        return AppControlResult()
    }

    /**
     * Marks verification done and stores the details. startAutoDeploy re-checks compliance with
     * those details before the uninstalls are queued.
     */
    fun onVerified(violationDetails: ViolationDetailsAppCompliance) {
        isAppComplianceVerified = true
        this.violationDetails = violationDetails
        startAutoDeploy(violationDetails)
        startAutoUninstall()
    }

    /**
     * Opens the compliance screen from the service context; this works because the intent carries
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private fun resolve() {
        val resolution = getAppComplianceIntent()
        context.startActivity(resolution)
    }

    /**
     * An empty auto-deploy list cancels any running deployment for this policy instead of starting
     * one.
     */
    private fun startAutoDeploy(compliance: ViolationDetailsAppCompliance) {
        if (!compliance.autoDeployApps.isEmpty()) {
            autoDeployProcessor.startAutoDeployment(this, compliance.autoDeployApps)
        } else {
            autoDeployProcessor.cancelAutoDeployment(this)
        }
        checkCompliance()
    }

    /**
     * Skipped entirely when the policy is restricted to roaming. Otherwise all user package names
     * go through appControl, which picks the uninstallable ones. One uninstall task per package is
     * queued, and all of them share a single listener.
     */
    private fun startAutoUninstall() {
        if (isRestrictedToRoaming) {
            return
        }
        val names = PackageUtils.getUserPackages().map { it.packageName }.toSet()
        val packages = appControl.filterUninstallable(this, names)
        val callback = UninstallListener()
        for (packageName in packages) {
            val task = uninstallTaskFactory.create(packageName, callback)
            mdmQueue.enqueue(task)
        }
    }

    /**
     * Apps marked for uninstall can never also be required. In blacklist mode every listed app is
     * removed from the required set. For example, required {a, b} with blacklist listed {b} leaves
     * {a}.
     */
    override fun sanitizeRequiredApps() {
        requiredAppMap.keys.removeAll(uninstallAppMap.keys)
        if (appComplianceConfiguration.isBlacklist) {
            requiredAppMap.keys.removeAll(listedAppMap.keys)
        }
    }

    /**
     * The flag is set before enqueueing so that a checkCompliance call made while the task is
     * queued does not start another verification.
     */
    private fun verifyAppCompliance(verifyListener: TaskListener<Void>?, launchActivity: Boolean) {
        val listener: TaskListener<ViolationDetailsAppCompliance> =
            VerifyResultCallback(verifyListener, this, launchActivity)
        val task = AppComplianceVerificationTask(this, appControl, listener)
        isAppComplianceVerified = true
        mdmQueue.enqueue(task)
    }

    override fun verifyAppCompliance() {
        verifyAppCompliance(null, false)
    }

    /**
     * An equal configuration is ignored, so the maps are not rebuilt. sanitizeRequiredApps must
     * run last because it reads both the uninstall map and the listed map.
     */
    override fun setAppComplianceConfiguration(configuration: AppComplianceConfiguration) {
        if (configuration == appComplianceConfiguration) {
            return
        }
        this.appComplianceConfiguration = configuration
        requiredAppMap = computeRequiredAppMap(configuration)
        uninstallAppMap = computeUninstallAppMap(configuration)
        listedAppMap = computeListedAppMap(configuration)
        sanitizeRequiredApps()
    }

    /**
     * A null result is stored as an empty one. If serialization fails, a null string is put, and
     * SharedPreferences treats that as removing the key, so the next loadResult falls back to an
     * empty result. The field is updated after the write is queued.
     */
    fun setResult(appControlResult: AppControlResult?) {
        val result = appControlResult ?: AppControlResult()
        sharedPreferences.edit {
            val content = try {
                gson.toJson(result)
            } catch (e: Exception) {
                Logger2.logException(e)
                null
            }
            putString(KEY_APP_COMPLIANCE_RESULT, content)
        }
        this.result = result
    }

    /**
     * Each queued uninstall reports here. On success the result is the package name. On failure
     * the package is taken from the task result's value, and aborted runs are told apart from
     * errors.
     */
    private class UninstallListener : TaskListener<String> {
        override fun onSuccess(task: BackgroundTask?, result: String?) {
            result?.let {
                Logger2.info("%s has been automatically uninstalled", result)
            }
        }

        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            if (task != null && result != null)
                if (result.isAborted) {
                    Logger2.warn("Automatic uninstallation of %s has been cancelled", result.value)
                } else {
                    Logger2.error(result.error, "Automatic uninstallation of %s failed", result.value)
                }
        }
    }

    /**
     * An inner class so that a failure can clear the outer verification flag and let the next
     * checkCompliance retry.
     */
    private inner class VerifyResultCallback(
        private val listener: TaskListener<Void>?, private val service: DefaultAppComplianceConfigurationService,
        private val launchActivity: Boolean,
    ) : TaskListener<ViolationDetailsAppCompliance> {
        /**
         * onVerified runs only when details are returned. The outer listener is told of success
         * with null arguments either way, and the compliance screen opens afterwards if it was
         * requested.
         */
        override fun onSuccess(task: BackgroundTask?, result: ViolationDetailsAppCompliance?) {
            result?.let { service.onVerified(it) }
            listener?.onSuccess(null, null)
            if (launchActivity) {
                service.resolve()
            }
        }

        /**
         * The outer listener is notified, the verified flag is cleared so a later check queues a
         * new task, and the compliance screen still opens if it was requested.
         */
        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            listener?.onFailure(null, null)
            isAppComplianceVerified = false
            if (launchActivity) {
                service.resolve()
            }
        }
    }

    companion object {
        /**
         * SharedPreferences key under which setResult stores and loadResult reads the JSON of the
         * last restriction result.
         */
        const val KEY_APP_COMPLIANCE_RESULT = "com.misalia.relution.model.policies.AppCompliancePolicy.appControlResult"
        const val REASON_NOTICE = "Could not disable or revoke permissions: %s"
        const val REASON_INCOMPATIBLE =
            "The device complies with app restrictions, but some restrictions are not supported by this device"
        const val REASON_RESOLVED = "The device complies with app restrictions."
        const val REASON_VIOLATED = "The device does not comply with app restrictions."

    }
}
