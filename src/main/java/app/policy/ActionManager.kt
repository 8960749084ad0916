/*
 * Takes device-management actions from push messages, server fetches and local storage, saves
 * them, and runs each one through one of four named task queues chosen by action type. Every route
 * goes through processAction for the defer check and save, then queueAction for the readiness
 * check and executor creation, then executeQueues. The executors map, guarded by lock, holds an
 * action's executor from queueing until onTaskCompleted removes it. busyState becomes true when a
 * new executor is enqueued and false only when a queue reports idle with the map empty; awaitIdle
 * waits on that.
 */
package app.policy

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.action2.ActionConverter
import app.action2.ActionModelFactory
import app.action2.BaseActionFactory
import app.action2.TaskFactory2
import app.action3.ActionExecutor
import app.action3.ActionTaskQueue
import app.action3.MdmActionLogger
import app.auth.SecurityStorage as SessionHolder
import app.policy.CoroutineScopes as CoroutineManager
import app.codec.RelutionRequestFactory
import app.dao.ActionDao
import app.dao.EnrollmentHistoryDao
import app.database.AppDatabase
import app.device.DeviceActionFetcher
import app.sync.ActionEntityService
import app.events.ActionEvent
import app.sse.EventTracker
import com.android.volley.RequestQueue
import com.misalia.relution.model.entities.mdm.ActionModel
import com.misalia.relution.services.TimerScheduler
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ActionManager(
    private val context: Context,
    private val coroutineManager: CoroutineManager,
    private val sessionHolder: SessionHolder,
    private val deviceManager: DeviceEnrollmentManager,
    private val requestQueue: RequestQueue,
    private val actionFactory: BaseActionFactory,
    private val actionEntityService: ActionEntityService,
    private val actionModelFactory: ActionModelFactory,
    actionQueueFactory: TaskFactory2,
    private val actionExecutorFactory: ActionConverter,
    private val pendingRequestService: DeviceStateUseCase,
    private val actionDao: ActionDao,
    private val enrollmentHistoryDao: EnrollmentHistoryDao,
    private val eventBus: org.greenrobot.eventbus.EventBus,
    private val requestFactory: RelutionRequestFactory,
    private val authorizedDeviceRepository: DeviceActionFetcher,
    private val appDatabase: AppDatabase,
    private val history: EventTracker,
) : ActionTaskQueue.ActionTaskListener, ActionHandler {

    /**
     * Every read and write of executors in this class happens inside synchronized(lock), including
     * the one in getExecutor, which is only called while the lock is held.
     */
    private val lock = Any()

    /**
     * Called only from onQueueIdle once the executors map is empty, so the purge runs while no
     * action is tracked here. Ping actions are removed regardless of age; other completed actions
     * only when older than the cutoff.
     */
    private fun deleteCompletedActions() {
        timber.log.Timber.v("Delete completed actions")

        val calendar = Calendar.getInstance()
        // Cutoff is 30 days before now, in epoch milliseconds, passed to deleteCompletedBefore below.
        calendar.add(Calendar.DAY_OF_YEAR, -30)

        actionDao.deleteCompletedPings()
        actionDao.deleteCompletedBefore(calendar.timeInMillis)

        timber.log.Timber.d("Completed actions deleted")
    }

    /**
     * An entry means the action has been queued and not yet reported complete. A second
     * queueAction for the same action resumes this executor instead of enqueueing another one.
     */
    private val executors = LinkedHashMap<ActionModel, ActionExecutor>()

    /**
     * Built once during construction, with this manager passed as listener, so each queue's
     * completion, idle and empty callbacks arrive in the overrides below.
     */
    private val queues: Map<String, ActionTaskQueue> = createQueues(actionQueueFactory)

    private val busyState = MutableStateFlow(false)

    private fun createQueue(factory: TaskFactory2, name: String, priority: Int): Pair<String, ActionTaskQueue> {
        val queue = factory.create(name, priority, this)
        return name to queue
    }

    private fun createQueues(factory: TaskFactory2): Map<String, ActionTaskQueue> {

        // Priority 1 queues interrupt Priority 2 queues

        return mapOf(
            createQueue(factory, "ActionManager.defaultQueue", 2),
            createQueue(factory, "ActionManager.installQueue", 1),
            createQueue(factory, "ActionManager.policyQueue", 1),
            createQueue(factory, "ActionManager.locateQueue", 1),
        )
    }

    /**
     * Falls back to a freshly converted executor that is not stored, which lets cancelActions
     * cancel actions that were never queued here.
     */
    private fun getExecutor(action: ActionModel): ActionExecutor {
        return executors[action] ?: actionExecutorFactory.convert(action)
    }

    /**
     * Any type not listed, for example "WIPE", goes to defaultQueue, the only priority-2 queue.
     * All four names exist in queues, so the lookup finds a queue for every command.
     */
    private fun selectQueue(command: String): ActionTaskQueue? {

        return when (command) {
            "WITHDRAW", "CHANGE_POLICY", "REFRESH_DEVICE_INFO", "CONFIGURE_EQUIPMENT_CODE",
            "MIGRATE" -> queues["ActionManager.policyQueue"]

            "DEPLOY_APP", "OPEN_FILE", "DELETE_FILE", "ADD_SHORTCUT", "REMOVE_APP",
            "REMOVE_SHORTCUT" -> queues["ActionManager.installQueue"]

            "LOCATE_DEVICE" -> queues["ActionManager.locateQueue"]

            else -> queues["ActionManager.defaultQueue"]
        }
    }

    /**
     * For the other types the answer is whatever appDatabase.n() returns. A deferred action is
     * neither saved nor queued by processAction.
     */
    private fun shouldDeferAction(action: ActionModel): Boolean {

        // These action types are never deferred
        when (action.type) {
            "DEPLOY_APP",
            "REFRESH_DEVICE_INFO", "WITHDRAW", "WIPE", "CHANGE_POLICY",
            -> return false
        }

        return appDatabase.n()
    }

    /**
     * With an empty UUID the action is passed to actionDao.update and is not queued.
     */
    private fun queueAction(action: ActionModel) {
        if (TextUtils.isEmpty(action.uuid)) {
            timber.log.Timber.w("%s has empty UUID and will be deleted", action)
            actionDao.update(action)
            return
        }

        // make sure the action is ready to be queued..
        // actions whose retry date is in the future are not queued,
        // nor are actions whose state is DELIVERED and which are not executable at the moment
        if (!isReadyToQueue(action)) {
            timber.log.Timber.i("%s not queued, not executable right now.", action)
            return
        }

        // Lookup, creation, the busy flag and the enqueue all happen under one lock, so two
        // callers queueing the same action cannot both create executors for it.
        synchronized(lock) {
            val existingExecutor = executors[action]

            if (existingExecutor != null) {
                existingExecutor.resume()
                return
            }

            val executor = actionExecutorFactory.convert(action)
            executors[action] = executor

            // Set before enqueueing so that awaitIdle() callers wait for this action; onQueueIdle
            // clears it again.
            busyState.value = true

            timber.log.Timber.i("Queueing action %s", action)

            val command = action.type
            val queue = selectQueue(command)

            if (queue != null) {
                queue.enqueue(executor)

                MdmActionLogger.log(action, "Action queued")
            }
        }
    }

    /**
     * Every action is queued before any queue is started, so each idle queue begins with the whole
     * batch already in place.
     */
    private fun queueActions(actions: Collection<ActionModel>) {
        actions.forEach(::processAction)
        executeQueues()
    }

    /**
     * Example: a retryDate 5,000 ms ahead schedules TimerScheduler.scheduleProcessActions for
     * 5,000 ms and returns false. A retryDate of 0 or any past time passes this check.
     */
    private fun isReadyToQueue(action: ActionModel): Boolean {

        val now = System.currentTimeMillis()
        val retryDate = action.retryDate

        if (retryDate > now) {
            // retry date is in the future
            val delta = retryDate - now

            TimerScheduler.scheduleProcessActions(delta, TimeUnit.MILLISECONDS)
            timber.log.Timber.d("%s not queued, retry date in the future, will queue in %,d ms.", action, delta)
            return false
        }

        // If createAction or isExecutable throws, the exception is dropped and the action counts
        // as ready.
        try {
            if (action.state == "DELIVERED") {
                val executor = actionFactory.createAction(action, null)

                // if this is a DELIVERED action that's not executable right now,
                // then do not queue it..
                if (!executor.isExecutable) {
                    return false
                }
            }
        } catch (ignored: Exception) {
        }

        return true
    }

    /**
     * Bundles without a relutionDeviceId key are accepted. A different ID is rejected. If the
     * enrollment history has a record for that ID, a withdraw request is first sent to that
     * record's server using its stored device UUID and token.
     */
    private fun isAddressedToThisDevice(bundle: Bundle): Boolean {

        if (!bundle.containsKey("relutionDeviceId")) {
            return true
        }

        val deviceUID = bundle.getString("relutionDeviceId")!!

        val credentials = sessionHolder.loadCredentials()
        val currentDeviceUID = credentials.deviceUuid

        if (deviceUID == currentDeviceUID) {
            return true
        }

        val history = enrollmentHistoryDao.getEnrollmentHistory(deviceUID, Long.MIN_VALUE)
        if (history != null) {
            val request = requestFactory.withdrawDevice(history.serverUrl, history.deviceUuid, history.deviceToken, credentials.deviceTokenId, null)
            requestQueue.add(request)
        }

        timber.log.Timber.w(
            "Received push message for device key \"%s\", current device key is \"%s\". Message will be ignored.",
            deviceUID,
            currentDeviceUID,
        )
        timber.log.Timber.w("Ignoring message: %s", bundle.toString())

        return false
    }

    /**
     * Every queue is asked to start its next task. Queues that are already busy carry on with
     * their current task.
     */
    private fun executeQueues() {
        queues.values.forEach(ActionTaskQueue::executeNextTaskIfIdle)
    }

    /**
     * The action is saved before queueing, so what is stored matches what the queue will run.
     */
    private fun processAction(action: ActionModel) {
        if (shouldDeferAction(action)) {
            return
        }

        actionEntityService.save(action)

        // always queue the action
        queueAction(action)
    }

    /**
     * Removing the entry here is what later lets onQueueIdle find the map empty and clear
     * busyState.
     */
    override fun onTaskCompleted(actionQueue: ActionTaskQueue, action: ActionModel) {

        history.updateLastExecution("com.misalia.relution.services.History.LAST_ACTION_COMPLETED")

        synchronized(lock) {

            // forget about this action
            executors.remove(action)
        }

        // update action state
        actionEntityService.save(action)
        eventBus.post(ActionEvent(1, action))

        // a cancelled action with error code 3001 triggers a new fetch of the pending actions
        if (action.state == "CANCELLED" && action.errorCode == 3001) {
            // The fetch runs on the IO scope because fetchActions suspends and this callback does
            // not.
            coroutineManager.ioScope.launch {
                fetchActions()
            }
        }
    }

    /**
     * Returns null when no stored action has this UUID. The stored message is replaced only by a
     * non-empty one. If the action is still tracked, queueAction resumes its executor.
     */
    override fun requeueAction(uuid: String, message: String?): ActionModel? {
        val action = actionDao.findByUuid(uuid) ?: return null
        if (!TextUtils.isEmpty(message)) {
            action.message = message
        }
        queueAction(action)
        executeQueues()
        return action
    }

    /**
     * Only completed ping actions are removed here. Age-based cleanup waits for onQueueIdle.
     */
    override fun onQueueEmpty(actionQueue: ActionTaskQueue) {
        actionDao.deleteCompletedPings()
    }

    /**
     * Each executor is cancelled with argument 0 while the lock is held.
     */
    override fun cancelActions(actions: Collection<ActionModel>) {
        if (actions.isEmpty()) return

        synchronized(lock) {
            actions.forEach { getExecutor(it).cancel(0) }
        }
    }

    override fun processStoredActions() {
        val actions = actionDao.findAll()
        queueActions(actions)
    }

    /**
     * Returns success when the device is not enrolled or the main fetch succeeds. A failed ping
     * fetch alone does not fail the result.
     */
    override suspend fun fetchActions(): Result<Unit> {
        timber.log.Timber.d("Fetch pending actions from server…")

        val credentials = sessionHolder.loadCredentials()

        if (!credentials.hasEnrollment()) {
            timber.log.Timber.w("Device is not enrolled, cannot retrieve actions.")
            return Result.success(Unit)
        }

        pendingRequestService.clearDeferredTask("ACTION_RETRIEVAL")

        // The two fetches run one after the other. Their results are merged into a set, so an
        // action returned by both is kept once, as far as ActionModel equality allows.
        val pingActionsResult = authorizedDeviceRepository.fetchPingActions()
        val fetchActionsResult = authorizedDeviceRepository.fetchActions()

        history.updateLastExecution("com.misalia.relution.services.History.LAST_ACTION_QUERIED")

        val actions = mutableSetOf<ActionModel>()

        // The TASK_FETCH_ACTIONS timestamp is updated if either of the two fetches succeeded.
        var updateHistory = pingActionsResult.isSuccess

        pingActionsResult.getOrNull()?.let(actions::addAll)

        if (fetchActionsResult.isSuccess) {
            fetchActionsResult.getOrNull()?.let(actions::addAll)
            updateHistory = true
        } else {
            deviceManager.handleApiError(fetchActionsResult.exceptionOrNull())
        }

        if (updateHistory) {
            history.updateLastExecution("com.misalia.relution.services.History.TASK_FETCH_ACTIONS")
        }

        if (actions.isEmpty()) {

            // nothing received, process the actions stored locally
            processStoredActions()
        } else {

            // import the new pending actions into the database and process them
            queueActions(actions)
        }

        timber.log.Timber.d("Done fetching pending actions from server")

        return if (fetchActionsResult.isSuccess) {
            Result.success(Unit)
        } else {
            // When the failed result carries no exception, a generic Throwable is returned
            // instead.
            Result.failure(fetchActionsResult.exceptionOrNull() ?: Throwable("fetch actions unknown error"))
        }
    }

    /**
     * Exceptions from the address check, parsing or handling are logged and swallowed, so a
     * malformed push message does not reach the caller.
     */
    override fun handlePushMessage(data: Bundle) {
        try {
            if (!isAddressedToThisDevice(data)) {
                return
            }

            val action = actionModelFactory.create(data)

            history.updateLastExecution("com.misalia.relution.services.History.LAST_ACTION_RECEIVED")

            handleAction(action)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    /**
     * Returns at once when not busy. Otherwise it suspends until busyState emits false.
     */
    override suspend fun awaitIdle() {
        if (busyState.value) {
            busyState.first { !it }
        }
    }

    /**
     * The executors map is shared by all four queues. So one queue going idle clears busyState and
     * purges old actions only when no queue still tracks an action.
     */
    override fun onQueueIdle(actionQueue: ActionTaskQueue) {
        if (synchronized(lock) { executors.isEmpty() }) {
            deleteCompletedActions()
            busyState.value = false
        }
    }

    /**
     * Unlike queueAction, an action with an empty UUID is only logged here and never reaches
     * storage.
     */
    fun handleAction(action: ActionModel) {
        try {
            if (TextUtils.isEmpty(action.uuid)) {
                timber.log.Timber.w("%s has empty UUID and will be ignored", action)
                return
            }

            MdmActionLogger.log(action, "Action received")
            processAction(action)
            executeQueues()
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    companion object
}
