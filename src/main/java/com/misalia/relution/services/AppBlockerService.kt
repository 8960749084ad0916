package com.misalia.relution.services

import android.app.ActivityManager
import android.app.Notification
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.action3.AppIdentifier
import app.action3.AppScheduler
import app.action3.KioskActivityHost
import base.BaseService
import cache.TimedCache
import app.foreground.ForegroundComponentSource
import app.foreground.UsageEventMonitor
import logging.Logger2
import packages.formatIntent
import app.packages.PackageUtils.getComponentLabel
import app.policy.CoroutineScopes
import app.policy.DeviceManager
import app.res.IdRes
import app.res.ResourceIds
import sse.SseSettings
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.entities.User
import com.misalia.relution.model.entities.app.AppRestriction
import com.misalia.relution.ui.activities.KioskActivity
import com.misalia.relution.ui.activities.MessageActivity
import com.misalia.relution.util.Notifications
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * A background Service responsible for detecting the current foreground application component and enforcing blocking
 * rules for undesired applications.
 */
class AppBlockerService : BaseService() {
    /**
     * Lazy-initialized access to the system [ActivityManager].
     */
    private val activityManager: ActivityManager by lazy { getSystemService(ActivityManager::class.java)!! }

    /**
     * Frequency at which the system checks the foreground application process.
     */
    private val foregroundPollInterval = 500.toDuration(DurationUnit.MILLISECONDS)

    /**
     * Frequency at which the service verifies its own operational state to ensure it should
     * continue running.
     */
    private val stateCheckInterval = 15.toDuration(DurationUnit.SECONDS)

    /**
     * Flag indicating whether the service is currently subscribed to polling flows.
     */
    private val subscribed = AtomicBoolean()

    /**
     * Cache for compliance.
     */
    private val cache = TimedCache()

    /**
     * Indicates whether app usage details are available (granted and active).
     */
    private var usageActive = false

    /**
     * [Flow] that emits the [ComponentName] of the top foreground application at a fixed interval.
     *
     *
     * Before each emission the compliance state is refreshed. The component is taken from the usage stats
     * monitor while usage is active, otherwise from the [ForegroundComponentSource].
     *
     */
    private val topProcessFlow: Flow<ComponentName?> = flow {
        // The loop ends only when subscribed is cleared, which happens in onDestroy.
        while (subscribed.get()) {
            refreshCompliance()

            val componentName = resolveComponent()

            emit(componentName)

            delay(foregroundPollInterval)
        }
    }

    /**
     * [Flow] that emits a boolean indicating if the service believes it should stop.
     *
     *
     * This allows the service to self-terminate if not blocking.
     *
     */
    private val kioskStateFlow: Flow<Boolean> = flow {
        while (subscribed.get()) {
            // Emitting true makes checkSelf call stopSelf, which leads to onDestroy and ends both
            // loops.
            emit(appBlocker.isNotBlocking())

            delay(stateCheckInterval)
        }
    }

    /**
     * Checks if the given package name is exempt from being blocked.
     *
     *
     * Exemptions include:
     *
     *  - Packages configured in [SseSettings.allowedPackages], while exemptions are active.
     *  - A fixed package name of the application.
     *
     *
     * @param packageName The package name to check.
     *
     * @return `true` if the package is exempt, `false` otherwise.
     */
    private fun isExempt(packageName: String): Boolean {
        // The fixed package is exempt at all times; the configured packages are exempt only while
        // isExemptionActive returns true.
        return isExemptionActive() && SseSettings.allowedPackages().contains(packageName) ||
                packageName == "com.misalia.relution.heinekingmedia"
    }

    /**
     * Determines if blocking should be paused for system exemptions.
     *
     * @return `true` if usage access is granted but usage stats are not active, or the app lacks management rights
     */
    private fun isExemptionActive(): Boolean {
        // Because of operator precedence this reads as (access granted and usage inactive) or no
        // management rights.
        return usageStatsMonitor.isAccessGranted() && !usageStatsMonitor.isUsageActive() || !hasManagementRights()
    }

    @Inject
    lateinit var kiosk: KioskActivityHost

    @Inject
    lateinit var policyManager: DeviceManager

    @Inject
    lateinit var processMonitor: ForegroundComponentSource

    @Inject
    lateinit var usageStatsMonitor: UsageEventMonitor

    @Inject
    lateinit var appControl: AppScheduler

    @Inject
    lateinit var appBlocker: AppBlocker

    @Inject
    lateinit var coroutineManager: CoroutineScopes

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        appBlocker.setState(AppBlocker.State.STOPPED)

        TimerScheduler.cancelBlockApps()

        // Clearing the flag ends both polling loops, but only at their next loop check, so one
        // more emission can happen after the service is destroyed.
        subscribed.set(false)

        super.onDestroy()

        Logger2.tree.info("Service destroyed")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.tree.info("onStartCommand(%s, %d, %d)", intent.formatIntent(), flags, startId)

        startAsForeground()

        // compareAndSet makes sure repeated start commands launch the two collectors only once; a
        // later start while subscribed only refreshes the notification and the timer.
        if (subscribed.compareAndSet(false, true)) {
            Logger2.tree.info("Subscribe to top-process flow")

            // UNDISPATCHED runs the collector on the calling thread until its first suspension, so
            // the first poll happens before onStartCommand returns.
            coroutineManager.defaultScope.launch(start = CoroutineStart.UNDISPATCHED) {
                topProcessFlow.collect { componentName: ComponentName? -> blockUndesiredApp(componentName) }
            }

            coroutineManager.defaultScope.launch(start = CoroutineStart.UNDISPATCHED) {
                kioskStateFlow.collect { shouldStop: Boolean -> this@AppBlockerService.checkSelf(shouldStop) }
            }
        }

        // The block-apps timer is rescheduled on every start command and cancelled in onDestroy.
        TimerScheduler.scheduleBlockApps(10, SseSettings.timeUnit())

        // START_STICKY asks the system to restart the service after it is killed, which runs this
        // method again.
        return START_STICKY
    }

    /**
     * checks if the app has the necessary administrative or enterprise rights to effectively enforce
     * restrictions and the kiosk mode.
     *
     * @return if the app is managed, whether it is enterprise ready; otherwise whether it has device admin rights
     */
    private fun hasManagementRights(): Boolean {
        return if (MdmApplication.isManaged())
            MdmApplication.isEnterpriseReady()
        else
            MdmApplication.hasDeviceAdmin()
    }

    /**
     * Promotes the service to a foreground service with a persistent notification.
     */
    private fun startAsForeground() {
        startForegroundNotification(ResourceIds.NOTIFICATION_TITLE, ResourceIds.NOTIFICATION_TEXT)
    }

    /**
     * Initializes the foreground notification using [Notifications.create] helper.
     *
     * @param title   The resource ID for the notification title.
     * @param content The resource ID for the notification text.
     */
    private fun startForegroundNotification(title: Int, content: Int) {
        val notificationIntent = Intent(this, KioskActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP brings back an existing kiosk activity instead of stacking a
        // new one on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val builder = Notifications.create(title, content)
        builder.setPriority(Notification.PRIORITY_MIN)
        builder.setChannelId("Relution-notification-channel-mdm-low")
        builder.setContentIntent(notificationIntent)
        builder.setOngoing(true)

        val notification = builder.build()
        // FLAG_NO_CLEAR, together with setOngoing, keeps the notification from being dismissed
        // while the service runs.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

        // From Android 14 onward startForeground needs an explicit service type, so the
        // system-exempted type is passed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(IdRes.NOTIFICATION_ID, notification)
        } else {
            startForeground(
                IdRes.NOTIFICATION_ID, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED
            )
        }

        // RUNNING is set on every start command, after the service is in the foreground; onDestroy
        // sets STOPPED.
        appBlocker.setState(AppBlocker.State.RUNNING)
    }

    /**
     * Shows a message for the blocked app and, below Android 14, kills its background processes.
     * Called from [blockNotInKiosk] and [blockRestrictedApp].
     *
     * @param activityManager used to kill background process
     * @param restriction     the matched restriction or null to trigger kiosk mode app
     */
    private fun blockApp(
        activityManager: ActivityManager, packageName: String, componentName: ComponentName,
        restriction: AppRestriction?
    ) {
        try {
            val messageId =
                if (restriction != null) ResourceIds.BLOCKED_RESTRICTED_MESSAGE else ResourceIds.BLOCKED_MESSAGE
            val appIdentifier = AppIdentifier(componentName.getPackageName(), componentName.getClassName())
            val appName =
                if (!User.isAllowedToDebug()) getComponentLabel(appIdentifier)
                else appIdentifier.fullName

            // The !! throws when no label is found, and only ActivityNotFoundException is caught
            // below.
            val message = getString(messageId, appName!!)

            Logger2.tree.warn("Blocked: %s", appIdentifier.fullName)

            val messageIntent = Intent(this, MessageActivity::class.java)
            messageIntent.putExtra("com.misalia.relution.constants.EXTRA_FLAGS", 2)
            // The second put uses the same key, so it replaces the 2 written on the line above and
            // the activity only ever receives 1.
            messageIntent.putExtra("com.misalia.relution.constants.EXTRA_FLAGS", 1)
            messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            messageIntent.putExtra("com.misalia.relution.constants.EXTRA_MESSAGE", message)

            startActivity(messageIntent)

            // Killing background processes is skipped from Android 14 onward.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                activityManager.killBackgroundProcesses(packageName)
            }
        } catch (e: ActivityNotFoundException) {
            Logger2.tree.error(e, "Unable to start launcher activity")
        }
    }

    /**
     * Checks the foreground app against the kiosk and the app restrictions and blocks it if needed.
     *
     * @param componentName The component currently in the foreground, or null if determination failed.
     */
    private fun blockUndesiredApp(componentName: ComponentName?) {
        if (componentName != null) {
            // Both checks run on every poll, so one component can be blocked twice in a single
            // poll, once by each check.
            blockNotInKiosk(activityManager, componentName)

            blockRestrictedApp(activityManager, componentName)
        }
    }

    /**
     * Checks if the foreground application is exempt or accepted by the kiosk.
     * Otherwise it triggers a block.
     *
     * @param activityManager Used to kill background processes if blocked.
     * @param componentName   The name of the foreground component to check.
     */
    private fun blockNotInKiosk(activityManager: ActivityManager, componentName: ComponentName) {
        val packageName = componentName.getPackageName()
        if (isExempt(packageName))
            return

        val appIdentifier = AppIdentifier(componentName.getPackageName(), componentName.getClassName())
        if (kiosk.handleEvent(appIdentifier))
            return

        blockApp(activityManager, packageName, componentName, null)
    }

    /**
     * Blocks the app if it has a matching restriction or is restricted by app control, unless it is exempt.
     *
     * @param activityManager used to perform kill background processes as a convenience if app
     * enforcement start
     * @param componentName   the name of the activity being blocked
     */
    private fun blockRestrictedApp(activityManager: ActivityManager, componentName: ComponentName) {
        val packageName = componentName.getPackageName()

        // The restriction is looked up before the exemption check, so the lookup runs even for
        // exempt packages.
        val restriction = appControl.getManagedAppRestriction(packageName)

        if (isExempt(packageName)) return

        // A matching restriction selects the restricted-app message; a package restricted only by
        // isRestricted gets the generic message.
        if (restriction != null ||
            appControl.isPackageDisabled(packageName)
        ) {
            blockApp(activityManager, packageName, componentName, restriction)
        }
    }

    /**
     * Verifies if the service should self-terminate based on the current state.
     *
     * @param shouldStop `true` if the service should stop.
     */
    private fun checkSelf(shouldStop: Boolean) {
        if (shouldStop) {
            Logger2.tree.info("stopSelf()")
            stopSelf()
        }
    }

    /**
     * Runs the compliance check (cached for 30 seconds) until usage stats become active.
     */
    private fun refreshCompliance() {
        val config = policyManager.getAppComplianceConfiguration()

        // This block only runs while usage is inactive, so once usageActive is true the compliance
        // check is skipped until resolveComponent clears it again.
        if (!usageActive && (config != null || kiosk.isActive()) &&
            usageStatsMonitor.isAccessGranted()
        ) {
            config?.let {
                // With a 30 second lifetime and the 500 ms poll, at most one compliance check runs
                // per 30 seconds, about one in every 60 polls.
                cache.getOrCompute(30L, TimeUnit.SECONDS) { config.checkCompliance() }
            }

            usageActive = usageStatsMonitor.isUsageActive()
        }
    }

    /**
     * Resolves the current component using the preferred monitor.
     *
     * @return The component name, or null if unknown.
     */
    private fun resolveComponent(): ComponentName? {
        // Usage data is dropped as soon as access is revoked or usage stops, and is never
        // re-enabled here; only refreshCompliance sets usageActive back to true.
        usageActive = usageActive && usageStatsMonitor.isAccessGranted() && usageStatsMonitor.isUsageActive()

        // When the usage monitor returns null even though usage is active, the process monitor is
        // still tried, so a null result means both sources failed.
        return (if (usageActive) usageStatsMonitor.getCurrentComponent() else null)
            ?: processMonitor.getForegroundComponent()
    }
}
