/*
 * Loads kiosk data in a background task and reports the outcome to KioskListener items handled
 * through CallbackDispatcher. It also starts the configured single app, in lock-task mode when
 * this app is device owner. onDispatch enqueues a load task for the current compliance state and
 * remembers its id. Only a success from that task stores kioskData, and both outcomes end in
 * finish. startSingleApp reads the kiosk configuration and builds the launch intent. It then
 * either starts the intent directly or first sets lock-task packages and features. When single-app
 * mode is off, it clears the lock-task packages instead.
 */
package app.policy

import android.app.ActivityOptions
import android.app.admin.DevicePolicyManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import app.action2.FlagTaskFactory
import app.action3.AppIdentifier
import app.packages.PackageUtils
import com.misalia.relution.model.entities.kiosk.KioskData
import com.misalia.relution.ui.activities.ComplianceActivity
import com.misalia.threading.BackgroundTask
import com.misalia.threading.TaskResult
import com.misalia.threading.TaskScheduler

class KioskLauncher(
    private val context: Context,
    private val policyManager: DeviceManager,
    private val factory: FlagTaskFactory,
    private val queue: TaskScheduler,
    private val relutionDevicePolicyManager: DevicePolicyHelper
) : CallbackDispatcher() {

    interface KioskListener {
        fun onError(launcher: KioskLauncher, e: Throwable?)
        fun onKioskReceived(launcher: KioskLauncher, data: KioskData?)
        fun onSingleAppReady(launcher: KioskLauncher)
    }

    /**
     * This is set only by a successful load of the pending task. A success carrying null leaves
     * the launcher inactive.
     */
    var kioskData: KioskData? = null
        private set

    /**
     * Each dispatch overwrites this, so results from earlier tasks no longer match and are
     * ignored.
     */
    private var pendingTaskId = 0

    @Synchronized
    override fun start() {
        super.start()
    }

    @Synchronized
    override fun isActive(): Boolean = kioskData != null

    override fun onDispatch() {
        val compliant = policyManager.isCompliant
        val task = factory.createTask(compliant, KioskLoadCallback())
        // The id is stored before enqueueing, so a callback that arrives right away still matches.
        pendingTaskId = task.id
        timber.log.Timber.v("Load kiosk (@Task #%1\$04x)", pendingTaskId)
        queue.enqueue(task)
    }

    override fun onItemError(item: Any, e: Throwable?) {
        // Items passed back here must be KioskListener instances, or the cast throws
        // ClassCastException.
        notifyFailure(item as KioskListener, e)
    }

    override fun onItemDiscarded(item: Any) {
        // A discarded listener still gets the current kioskData, which may be null.
        notifyKioskData(item as KioskListener)
    }

    override fun onItemReady(item: Any) {
        notifyLoadFinished(item as KioskListener)
    }

    private fun onKioskDataLoaded(task: BackgroundTask?, data: KioskData?) {
        // A null or stale task does not call finish, so the current dispatch keeps waiting for its
        // own task.
        if (task !=null && task.id == pendingTaskId) {
            try {
                timber.log.Timber.v("Kiosk data received (@Task #%1\$04x)", task.id)
                kioskData = data
            } finally {
                // finally ensures the dispatch completes even if logging or the assignment throws.
                finish(null)
            }
        } else {
            timber.log.Timber.v("Ignore kiosk data (@Task #%1\$04x)", if (task != null) task.id else null)
        }
    }

    private fun notifyFailure(listener: KioskListener, e: Throwable?) {
        listener.onError(this, e)
    }

    private fun notifyKioskData(listener: KioskListener) {
        listener.onKioskReceived(this, kioskData)
    }

    private fun notifyLoadFinished(listener: KioskListener) {
        listener.onSingleAppReady(this)
    }

    fun startSingleApp() {
        val config = policyManager.kioskConfiguration2
        if (config != null && config.isSingleAppModeEnabled) {
            val intent = buildSingleAppIntent() ?: return
            val deviceOwner = relutionDevicePolicyManager.isDeviceOwner()

            timber.log.Timber.i("Start single app activity (DO = %s): %s", deviceOwner, intent)

            if (deviceOwner) {
                // The configuration is read again here. If it is null now, the keyguard flag is
                // false.
                val keyguard = policyManager.kioskConfiguration2?.isKeepScreenAwakeIfCharging == true
                relutionDevicePolicyManager.setKeyguardDisabled2(keyguard)
                startLockTaskActivity(intent)
            } else {
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    timber.log.Timber.e(e, "Unable to start single app activity")
                }
            }
        } else {
            timber.log.Timber.d("isSingleAppModeEnabled disabled. remove lock task packages")
            // Passing an empty list leaves no package permitted to run in lock-task mode.
            relutionDevicePolicyManager.setLockTaskPackages(listOf<String>())
        }
    }

    /**
     * Returns null when single-app mode is off. Non-compliant devices get the compliance screen
     * whatever apps are enabled. Compliant devices get the first enabled app, or null if the list
     * is empty.
     */
    fun buildSingleAppIntent(): Intent? {
        val config = policyManager.kioskConfiguration2
        if (config != null && config.isSingleAppModeEnabled) {
            // Only the first enabled app is ever launched.
            val singleApp = if (config.enabledApps.isNotEmpty()) config.enabledApps[0] else null
            if (!policyManager.isCompliant) {
                val intent = Intent(context, ComplianceActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                return intent
            } else if (singleApp != null) {
                return PackageUtils.getLaunchIntent(AppIdentifier(singleApp))
            }
        }
        return null
    }

    private fun computeLockTaskFeatures(): Int {
        // With no configuration, the result is 0, meaning none of these lock-task features.
        val config = policyManager.kioskConfiguration2 ?: return 0
        var features = 0
        // Allowing either bar turns on system info. For example, task manager alone yields
        // OVERVIEW|HOME, and status-bar expansion alone yields NOTIFICATIONS|HOME.
        if (config.isNavBarAllowed || config.isStatusBarAllowed) {
            features = features or DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO
        }
        if (config.isHomeKeyAllowed) {
            features = features or DevicePolicyManager.LOCK_TASK_FEATURE_HOME
        }
        // overview and notifications are only usable together with the home button
        if (config.isTaskManagerAllowed) {
            features = features or DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW
            features = features or DevicePolicyManager.LOCK_TASK_FEATURE_HOME
        }
        if (config.isStatusBarExpansionAllowed) {
            features = features or DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS
            features = features or DevicePolicyManager.LOCK_TASK_FEATURE_HOME
        }
        return features
    }

    private fun startLockTaskActivity(intent: Intent) {
        try {
            val options = ActivityOptions.makeBasic()
            val config = policyManager.kioskConfiguration2
            if (config != null) {
                // System UI is always permitted. The target package is added only when the intent
                // names a component; otherwise pkg stays null.
                val lockTaskPackages = mutableListOf("com.android.systemui")
                val component = intent.component
                val pkg = if (component != null) component.packageName else null
                if (pkg != null) {
                    lockTaskPackages.add(pkg)
                }
                // Each of these three settings also enables LOCK_TASK_FEATURE_HOME in
                // computeLockTaskFeatures. When any is set, this app registers itself through
                // addSelfAsPersistentPreferredActivity and its own package is permitted too.
                if (config.isHomeKeyAllowed || config.isTaskManagerAllowed || config.isStatusBarExpansionAllowed) {
                    relutionDevicePolicyManager.addSelfAsPersistentPreferredActivity()
                    lockTaskPackages.add(context.packageName)
                }

                relutionDevicePolicyManager.setLockTaskPackages(lockTaskPackages)

                timber.log.Timber.d("Start single app in lock task mode: %s", intent)

                // Lock-task features and ActivityOptions.setLockTaskEnabled need API 28. Below
                // that, the activity starts without lock-task options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val features = computeLockTaskFeatures()

                    timber.log.Timber.d("Set lock task features %d", features)

                    relutionDevicePolicyManager.setLockTaskFeatures2(features)

                    // Starting an activity with lock task enabled for a package that is not
                    // permitted raises a SecurityException, hence this check.
                    if (pkg != null && relutionDevicePolicyManager.isLockTaskPermitted(pkg)) {
                        options.setLockTaskEnabled(true)
                    }
                }
            }
            // CLEAR_TASK together with NEW_TASK clears any existing task of the target before it
            // launches.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent, options.toBundle())
        } catch (e: Exception) {
            // Errors are only logged. Lock-task packages and features set above stay in place.
            timber.log.Timber.e(e, "Could not start lock-task mode")
        }
    }

    inner class KioskLoadCallback : BackgroundTask.TaskListener<KioskData> {
        override fun onSuccess(task: BackgroundTask?, result: KioskData?) {
            onKioskDataLoaded(task, result)
        }

        override fun onFailure(
            task: BackgroundTask?,
            result: TaskResult?
        ) {
            // Failure does not check pendingTaskId, so a failure from any task completes the
            // dispatch. The error may be null.
            finish(result?.error)
        }
    }
}
