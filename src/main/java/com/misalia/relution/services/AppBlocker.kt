/*
 * Starts and stops AppBlockerService as a foreground service through one stream of commands.
 * Public startBlocking and stopBlocking check shouldBlock and then emit commands. Screen on/off
 * broadcasts reach AlarmReceiver, which emits start or stop commands. A single collector, launched
 * in init, handles the commands one at a time. This code only moves the state from STOPPED to
 * STARTING and from RUNNING to STOPPING; RUNNING and STOPPED are reached only through setState,
 * and command processing suspends until they arrive. A mutex guards the screen receiver field.
 */
package com.misalia.relution.services

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import app.packages.IntentFormatter
import app.policy.CoroutineScopes
import app.policy.DeviceManager
import app.policy.SettingsStore
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.policies.BaseConfigurations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2 as Logger
import util.IntentUtils
import dagger.Lazy
import base.BaseReceiver
import kotlin.coroutines.CoroutineContext

class AppBlocker(
    private val context: Context,
    private val settingsManager: SettingsStore,
    private val lazyPolicyManager: Lazy<DeviceManager>,
    private val coroutineManager: CoroutineScopes
) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    class AlarmReceiver : BaseReceiver() {
        lateinit var appBlocker: AppBlocker
        override fun onReceive(context: Context, intent: Intent) {
            Logger.log("onReceive(context, %s)", IntentFormatter.formatIntent(intent))
            super.onReceive(context, intent)
            when {
                // Screen-off always stops the service; any other broadcast starts it only when
                // shouldBlock is true and the screen is interactive.
                IntentUtils.hasAction(intent, Intent.ACTION_SCREEN_OFF) || appBlocker.isNotBlocking() -> {
                    // Screen was turned off or user is not allowed to block currently
                    appBlocker.sendCommand(Command.STOP_SERVICE)
                }

                else -> {
                    // Screen was turned on or service is blocking the user
                    appBlocker.sendCommand(Command.START_SERVICE)
                }
            }
        }
    }

    enum class State {
        /**
         * Service is stopped. Blocking is not running. Eventually, receiver for screen state updates is not registered either.
         */
        STOPPED,

        /**
         * The service is in the process of starting.
         */
        STARTING,

        /**
         * Service is running, thus, user is blocked.
         */
        RUNNING,

        /**
         * The service is in the process of stopping.
         */
        STOPPING
    }

    private enum class Command {
        START_AND_REGISTER, START_SERVICE, STOP_SERVICE, STOP_AND_UNREGISTER
    }

    private var alarmReceiver: AlarmReceiver? = null
    private val coroutineScope = coroutineManager.getDefaultScope()
    /**
     * A StateFlow drops a value equal to the current one, so two identical commands in a row are
     * handled once. If several commands arrive while one is being processed, only the latest is
     * seen. The initial STOP_AND_UNREGISTER does nothing while no receiver is registered and the
     * state is STOPPED.
     */
    private val commandFlow = MutableStateFlow(Command.STOP_AND_UNREGISTER)
    private val stateFlow = MutableStateFlow(State.STOPPED)
    private val stateMutex = Mutex()

    /**
     * Resolved on first use, so the DeviceManager is only obtained when shouldBlock first runs.
     */
    private val policyManager: DeviceManager by lazy { lazyPolicyManager.get() }
    private val powerManager by lazy { context.getSystemService(PowerManager::class.java)!! }

    /**
     * Property initializers run in declaration order, so coroutineScope and commandFlow already
     * exist when this launch reads coroutineContext. UNDISPATCHED starts collecting right away
     * inside the constructor.
     */
    init {
        launch(start = CoroutineStart.UNDISPATCHED) {
            commandFlow.collect {
                processCommand(it)
            }
        }
    }

    private fun isInteractive(): Boolean {
        return powerManager.isInteractive
    }

    /**
     * Returns at once if the state already matches. Otherwise it suspends the single collector, so
     * no later command is processed until the state arrives.
     */
    private suspend fun awaitState(state: State) {
        if(stateFlow.value != state) {
            Logger.log("Suspend until state is $state")
            stateFlow.first { it == state }
        }
        Logger.log("State is now $state")
    }

    /**
     * Emits in a new coroutine and returns its Job, so the caller never suspends.
     */
    private fun sendCommand(command: Command): Job {
        return launch {
            commandFlow.emit(command)
        }
    }

    fun setState(state: State): Job {
        return launch {
            Logger.log("Set state to $state")
            stateFlow.emit(state)
        }
    }

    private suspend fun processCommand(command: Command) {
        Logger.log("Process command $command")
        when (command) {
            Command.START_AND_REGISTER -> {
                startService(context)
                registerScreenReceiver(context)
            }

            Command.START_SERVICE -> {
                startService(context)
            }

            Command.STOP_SERVICE -> {
                stopService(context)
            }

            Command.STOP_AND_UNREGISTER -> {
                unregisterScreenReceiver(context)
                stopService(context)
            }
        }
    }

    private suspend fun registerScreenReceiver(context: Context) {
        stateMutex.withLock {
            // Prevents registering a second receiver while one is already held.
            if (alarmReceiver != null) return

            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }

            AlarmReceiver().let {
                alarmReceiver = it
                Logger.log("Register screen state receiver")
                context.registerReceiver(it, filter)
            }
        }
    }

    private suspend fun startService(context: Context) {
        // Starts only from STOPPED. For example, START_SERVICE while the state is RUNNING,
        // STARTING or STOPPING does nothing.
        if(stateFlow.compareAndSet(State.STOPPED, State.STARTING)) {
            Logger.log("State set to ${stateFlow.value}")
            val intent = Intent(context, AppBlockerService::class.java)
            Logger.log("Start foreground service")
            context.startForegroundService(intent)
            awaitState(State.RUNNING)
        }
    }

    private suspend fun stopService(context: Context) {
        // Stops only from RUNNING. A STOP_SERVICE that arrives during STARTING is ignored, not
        // queued.
        if(stateFlow.compareAndSet(State.RUNNING, State.STOPPING)) {
            Logger.log("State set to ${stateFlow.value}")
            val intent = Intent(context, AppBlockerService::class.java)
            Logger.log("Stop app blocker service")
            context.stopService(intent)
            awaitState(State.STOPPED)
        }
    }

    private suspend fun unregisterScreenReceiver(context: Context) {
        stateMutex.withLock {
            // Does nothing when no receiver is registered, so repeated unregister commands are
            // harmless.
            val receiver = alarmReceiver ?: return
            Logger.log("Unregister screen state receiver")
            context.unregisterReceiver(receiver)
            alarmReceiver = null
        }
    }

    /**
     * Does nothing while shouldBlock is still true, so blocking cannot be lifted while policy
     * requires it.
     */
    fun stopBlocking() {
        when {
            shouldBlock() -> return
            else -> sendCommand(Command.STOP_AND_UNREGISTER)
        }
    }

    fun startBlocking() {
        when {
            !shouldBlock() -> return
            else -> sendCommand(Command.START_AND_REGISTER)
        }
    }

    /**
     * True when policy does not block or the screen is off. For example, shouldBlock true with the
     * screen off gives !(true && false) = true.
     */
    fun isNotBlocking() : Boolean {
        return !(shouldBlock() && isInteractive())
    }

    /**
     * Check whether user is blocked or not.
     * @return True, if blocked, otherwise false.
     */
    fun shouldBlock(): Boolean {
        // These checks short-circuit in order: enterprise mode with device admin allows the user
        // before any policy is read.
        if (MdmApplication.isEnterpriseReady() && MdmApplication.hasDeviceAdmin()) {
            // allow supervised device in enterprise mode
            return false
        }
        val configurations: BaseConfigurations? = policyManager.activePolicy?.configurations
        // If there is no active policy or configuration, the safe-call chain yields null, which is
        // not equal to true, so the check falls through.
        if (configurations?.appConfiguration?.listedApps?.isNotEmpty() == true) {
            // block if app blacklist/whitelist is configured
            return true
        }
        if (configurations?.hasKioskPolicy() == true) {
            // block if kiosk mode is configured
            return true
        }
        // Kiosk and app lists block regardless of this setting; compliance matters only when the
        // setting is enabled.
        if (!settingsManager.mdm.isBlockManagedAppsWhileNoncompliant) {
            // allow if settings has not enabled blocking
            return false
        }
        // When the toggle is on, only non-compliant devices are blocked.
        return !policyManager.isCompliant()
    }
}
