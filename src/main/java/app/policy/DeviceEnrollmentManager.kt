/*
 * Runs device enrollment against the server and reacts to errors that show the device is gone.
 * startEnrollment and startAutoEnrollment each wrap an EnrollmentTask listener (or its
 * AutoEnrollmentTask subclass) in a factory-built task and queue it on the TaskScheduler. On
 * success the listener stores a history entry and the device token, then requests the current
 * authorization. That response starts initialization, a device info send and, through
 * ComplianceCheckCallback and PolicyCheckCallback, action loading followed by a compliance check.
 * handleRequestError, handleApiError and DeviceInfoResponseListener turn a 3013 code or a
 * DELETED/WITHDRAWN status into withdraw, which stores a WITHDRAW action for the action handler.
 */
package app.policy

import android.content.Context
import android.text.TextUtils
import app.action2.DeviceRepository
import app.action2.KeyedTaskFactory
import app.action2.TaskFactory
import app.auth.SecurityListener
import app.auth.SecurityStorage as SessionHolder
import app.policy.CoroutineScopes as CoroutineManager
import app.codec.RelutionRequestFactory
import app.compliance.DeviceInfoSendTask
import app.dao.EnrollmentHistoryDao
import app.sync.ActionEntityService
import app.events.AppEvent
import dagger.Lazy
import logging.Logger2
import app.packages.Callbacks
import app.packages.ErrorMessages
import app.packages.Toaster
import app.request.RelutionRequest
import app.res.ResourceIds
import app.sse.EventTracker
import app.util.Fallbacks
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.misalia.relution.model.actions.Action
import com.misalia.relution.model.entities.mdm.ActionModel
import com.misalia.relution.model.entities.mdm.DeviceModel
import com.misalia.relution.model.entities.mdm.EnrollmentHistory
import com.misalia.relution.model.policies.DevicePolicy
import com.misalia.relution.net.RelutionApiError
import com.misalia.relution.net.responses.AuthorizationResponse
import com.misalia.relution.net.responses.DeviceResponse
import com.misalia.relution.services.TimerScheduler
import com.misalia.threading.BackgroundTask
import com.misalia.threading.TaskResult
import com.misalia.threading.TaskScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * The Lazy<*> dependencies are cast at use to ActionHandler, DataStore, DeviceManager and
 * SecurityListener. A wrong binding only fails, with a ClassCastException, when a method that
 * resolves it runs.
 */
class DeviceEnrollmentManager(
    private val context: Context,
    private val coroutineManager: CoroutineManager,
    private val sessionHolder: SessionHolder,
    private val enrollmentHistoryDao: EnrollmentHistoryDao,
    private val enrollmentTaskFactory: TaskFactory,
    private val autoEnrollmentTaskFactory: KeyedTaskFactory,
    private val initializationManager: Lazy<*>,
    private val requestQueue: RequestQueue,
    private val deviceModelFactory: DeviceRepository,
    private val pendingRequestService: DeviceStateUseCase,
    private val queue: TaskScheduler,
    private val policyManagerLazy: Lazy<*>,
    private val actionManagerLazy: Lazy<*>,
    private val actionEntityService: ActionEntityService,
    private val networkManager: NetworkManager,
    private val requestFactory: RelutionRequestFactory,
    private val autoEnrollmentManager: LicenseUseCase,
    private val sessionManager: Lazy<*>,
    private val enrollmentCleanUpService: ResetPreferences,
) {
    /**
     * Starts the auto enrollment for the specified [serialNumber].
     */
    fun startAutoEnrollment(serialNumber: String, extra: Any?) {
        val actionManager = actionManagerLazy.get() as ActionHandler
        val scope = coroutineManager.getDefaultScope()
        // For the rest of this method, this local shadows the field of the same name and holds the
        // DataStore that the listener uses as its initialization manager.
        val actionManagerLazy = initializationManager.get() as DataStore
        val ruleManagerLazy = policyManagerLazy.get() as DeviceManager
        val securityListener = sessionManager.get() as SecurityListener
        // AutoEnrollmentTask differs from EnrollmentTask only in recording an attempt time on
        // failure. Success takes the same save and authorization chain.
        val task: BackgroundTask.TaskListener<Any?> = AutoEnrollmentTask(
            context, scope, this, actionManagerLazy, ruleManagerLazy,
            actionManager, requestQueue, enrollmentHistoryDao, sessionHolder, requestFactory, autoEnrollmentManager, securityListener
        )

        // The serial number and extra go to the keyed factory, while the listener receives the
        // outcome. Nothing runs until the task is queued below.
        val keyed = autoEnrollmentTaskFactory.create(serialNumber, extra, task)
        Logger2.tree.info("Start device auto enrollment")
        // Unlike startEnrollment, this path also shows a toast.
        Toaster.showShort("Start device auto enrollment")
        queue.enqueue(keyed)
    }

    /**
     * Starts the device enrollment procedure with the given [passcode].
     */
    fun startEnrollment(passcode: String, extra: Any?) {
        // Runs before any lazy is resolved or task queued, so the reset happens even if the task
        // later fails. Auto enrollment does not take this step.
        enrollmentCleanUpService.clearStoredState()
        val actionManager = actionManagerLazy.get() as ActionHandler
        val scope = coroutineManager.getDefaultScope()
        val actionManagerLazy  = initializationManager.get() as DataStore
        val lazy  = policyManagerLazy.get() as DeviceManager
        val securityListener = sessionManager.get() as SecurityListener
        val task: BackgroundTask.TaskListener<Any?> = EnrollmentTask(
            context, scope, this, actionManagerLazy, lazy,
            actionManager, requestQueue, enrollmentHistoryDao, sessionHolder, requestFactory, securityListener
        )

        val keyed = enrollmentTaskFactory.createTask(passcode, extra, task)
        Logger2.tree.info("Start device enrollment")
        queue.enqueue(keyed)
    }

    /**
     * Sends the device info unless it was already sent within the given interval,
     * in which case the send is rescheduled.
     */
    fun sendDeviceInfoIfDue(priority: Int, interval: Long, timeUnit: TimeUnit, callback: BackgroundTask.TaskListener<*>?): Boolean {
        // The check is keyed by a fixed history tag. Example: interval 6 HOURS with a send 2 hours
        // ago takes this branch, returns false and schedules a new attempt instead of sending.
        return if (EventTracker.isWithin(
                "com.misalia.relution.services.History.TASK_SEND_DEVICE_INFO",
                interval,
                timeUnit
            )
        ) {
            Logger2.tree.debug("Device info last sent within %d %s, rescheduling.", interval, timeUnit.name)
            // The full interval is passed again, not the time left since the last send.
            TimerScheduler.scheduleDeviceInfoSend(interval, timeUnit, priority)
            false
        } else {
            // Returns whatever sendDeviceInfo returns, so false here can also mean not enrolled or
            // offline.
            sendDeviceInfo(priority, callback)
        }
    }

    /**
     * Sends the device info to the server in a background task if the session is enrolled
     * and the device is online.
     */
    fun sendDeviceInfo(priority: Int, callback: BackgroundTask.TaskListener<*>?): Boolean {
        val logger = Logger2.tree
        logger.info("Send device info to server (%d)", priority)
        // Any scheduled send is cancelled first, so a call that then aborts leaves no timer
        // behind. The offline branch relies on the deferred task instead.
        TimerScheduler.cancelDeviceInfoSend()

        val session = sessionHolder.loadCredentials()
        // A session without enrollment fails the callback and returns false without deferring, so
        // nothing retries the send.
        if (!session.hasEnrollment()) {
            logger.warn("Session is not enrolled, aborted.")
            Callbacks.notifyFailure(callback)
            return false
        }

        if (!networkManager.isOnline()) {
            logger.info("Device is offline, cannot send device info")
            // The send is deferred under "DEVICE_INFO_SENDER" with the same priority, and the
            // callback still receives a failure right away.
            pendingRequestService.deferTaskWithFlags("DEVICE_INFO_SENDER", priority)
            Callbacks.notifyFailure(callback)
            return false
        }

        // True below only means the task was queued. Delivery is reported through the callback
        // handed to the task.
        val task: BackgroundTask = DeviceInfoSendTask(
            requestQueue, this, deviceModelFactory,
            pendingRequestService, priority, callback, networkManager, requestFactory
        )
        queue.enqueue(task)
        return true
    }

    /**
     * Builds a WITHDRAW action and leaves its execution to the action handler. keepApp is always
     * false and sendWithdrawRequest mirrors userTriggered, so the error-driven withdraws in this
     * class pass false for both.
     */
    fun withdraw(keepManagedApps: Boolean, userTriggered: Boolean, reason: String) {
        Logger2.tree.info("Start device withdraw (user triggered: %s, reason: %s)", userTriggered, reason)

        var actions = Action.ActionMap()
        actions.put("keepApp", false)
        actions.put("keepManagedApps", keepManagedApps)
        actions.put("isUserTriggered", userTriggered)
        actions.put("sendWithdrawRequest", userTriggered)
        actions.put("reason", reason)
        var action = ActionModel("WITHDRAW", actions)
        // The action reaches the handler only through this store, so it must be saved before
        // processStoredActions runs.
        actionEntityService.save(action)

        (actionManagerLazy.get() as ActionHandler).processStoredActions()
    }

    /**
     * Returns true when the error is settled here: there is no enrollment, or code 3013 causes an
     * immediate withdraw. For 403/404 it only starts a device fetch and returns false, because
     * DeviceInfoResponseListener decides later. Any other error also returns false.
     */
    fun handleRequestError(error: VolleyError): Boolean {
        val session = sessionHolder.loadCredentials()
        if (!session.hasEnrollment()) {
            // there is no enrollment in the session, simply return success
            return true
        }

        // Example: a 404 carrying API code 3013 matches this branch first and withdraws without a
        // fetch.
        if (ErrorMessages.hasApiErrorCode(error,3013)) {
            Logger2.tree.warn("Device does not exist, withdraw")
            withdraw(false, false, "Device does not exist")
            return true
        } else if (ErrorMessages.hasAnyStatus(error, 403, 404)) {
            // fetch the device to find out whether it was deleted or withdrawn
            val request = requestFactory.fetchDevice(DeviceInfoResponseListener(this))
            requestQueue.add(request)
        }

        return false
    }

    /**
     * Applies the handleRequestError decision to a Throwable. Null returns false before the
     * session is read. An enrolled session with anything other than RelutionApiError also returns
     * false.
     */
    fun handleApiError(e: Throwable?): Boolean {
        if (e == null) {
            return false
        }

        val session = sessionHolder.loadCredentials()
        if (!session.hasEnrollment()) {
            // there is no enrollment in the session, simply return success
            return true
        }

        if (e is RelutionApiError) {
            // Code 3013 means the device no longer exists, as in handleRequestError.
            if (e.errors.containsKey(3013)) {
                Logger2.tree.warn("Device does not exist, withdraw")
                withdraw(false, false, "Device does not exist")
                return true
            } else if (ErrorMessages.matchesAnyCode(e.statusCode, 403, 404)) {
                // fetch the device to find out whether it was deleted or withdrawn
                val request = requestFactory.fetchDevice(DeviceInfoResponseListener(this))
                requestQueue.add(request)
            }
        }

        return false
    }

    /**
     * Listener of the enrollment task: stores the enrollment and completes it once the
     * current authorization has been received.
     */
    private open class EnrollmentTask(private val context: Context,
        private val coroutineScope: CoroutineScope,
                                      private val deviceManager: DeviceEnrollmentManager,
                                      private val initializationManager: DataStore,
        private val policyManager: DeviceManager,
        private val actionManager: ActionHandler,
        private val requestQueue: RequestQueue,
        private val enrollmentHistoryDao: EnrollmentHistoryDao,
        private val sessionHolder: SessionHolder,
        private val requestFactory: RelutionRequestFactory,
        private val sessionManager: SecurityListener
    ) : BackgroundTask.TaskListener<Any?>, RelutionRequest.ResponseCallback<Any?> {
        /**
         * Receives the fetchCurrentAuthorization response queued by saveEnrollment. The cast
         * throws if another response type arrives.
         */
        override fun onResponse(response: Any?) {
            handleAuthorization(response as AuthorizationResponse)
        }

        /**
         * A failed authorization request is reported the same way as a failed task: on the
         * EventBus and through AppEvent.
         */
        override fun onErrorResponse(error: VolleyError) {
            EventBus.getDefault().post(error)
            AppEvent.postException(error)
        }

        override fun onSuccess(task: BackgroundTask?, result: Any?) {
            // A null result passes through and fails on the !! inside saveEnrollment, where it is
            // caught.
            handleDeviceResponse(task, result as DeviceResponse?)
        }

        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            // Posts the task's own error when there is one, otherwise a generic Throwable, so
            // subscribers get an event on every failure.
            if (result != null && (result.getError() != null)) {
                EventBus.getDefault().post(result.getError())
                AppEvent.postException(result.getError())
            } else {
                val e = Throwable("unknown enrollment error")
                EventBus.getDefault().post(e)
                AppEvent.postException(e)
            }
        }

        private fun handleDeviceResponse(task: BackgroundTask?, response: DeviceResponse?) {
            saveEnrollment(response)
        }

        private fun handleAuthorization(response: AuthorizationResponse) {
            AppEvent.postEmptyException()
            initializationManager.initialize()
            Toaster.showShortFormatted(ResourceIds.authorizationReceived)

            val callback: BackgroundTask.TaskListener<Any?> = ComplianceCheckCallback(policyManager, actionManager, coroutineScope)
            // Sends at priority 1. ComplianceCheckCallback handles success and failure alike, so
            // initial compliance starts even if the send task reports failure.
            deviceManager.sendDeviceInfo(1, callback)
            // Schedules the violation sender 5 seconds from now.
            TimerScheduler.scheduleViolationSender(5, TimeUnit.SECONDS, false)
            // Called last, after the send and the timer have been started.
            sessionManager.onLocked()
        }

        /**
         * Stores the enrollment in the history, sets the device token on the session
         * and requests the current authorization.
         */
        private fun saveEnrollment(response: DeviceResponse?) {
            try {
                // The server URL is filled from the factory's base URL only when the session has
                // none. It must happen before the URL is read into the history entry below.
                if (TextUtils.isEmpty(sessionHolder.loadCredentials().serverUrl)) {
                    sessionHolder.loadCredentials().setServerUrlUnsynced(requestFactory.baseUrl!!)
                }

                // A null response or device key, or an empty devices list, throws here. The catch
                // below handles it, so no history entry is stored and no token is set.
                val key = response!!.deviceKey!!
                val keyId = response.deviceKeyIdentifier
                val model = response.devices[0] as DeviceModel

                // save entry in the enrollment history, remember starting time of this enrollment
                val queryResult = EnrollmentHistory(
                    model.enrollmentUuid,
                    model.deviceUuid, key, sessionHolder.loadCredentials().serverUrl
                )

                // The enrollment time is the local clock when the response is saved.
                queryResult.setEnrolledAt(System.currentTimeMillis())
                enrollmentHistoryDao.insertEnrollmentHistory(queryResult)
                val logger = Logger2.tree
                logger.debug("Set device token on session")

                val session1 = sessionHolder.loadCredentials()
                // keyId is checked only here, after the history row is inserted. A missing
                // identifier therefore leaves a history entry but no device on the session.
                session1.setDevice(model, key, keyId!!)

                // Passing this listener routes the response to onResponse and then
                // handleAuthorization.
                val request = requestFactory.fetchCurrentAuthorization(this)
                logger.debug("Request current auth to determine server version")

                requestQueue.add<Any?>(request)
            } catch (e: Throwable) {
                // After any failure the authorization is never requested, so the rest of the
                // enrollment chain does not run.
                AppEvent.postException(e)
                Logger2.tree.error(e)
            }
        }

    }

    /**
     * Continues the chain after the first device info send, whatever its result.
     */
    private class ComplianceCheckCallback(private val policyManager: DeviceManager, private val actionManager: ActionHandler, private val coroutineScope: CoroutineScope) :
        BackgroundTask.TaskListener<Any?> {
        override fun onSuccess(task: BackgroundTask?, result: Any?) {
            onVoidSuccess(task, result as Void?)
        }

        fun onVoidSuccess(task: BackgroundTask?, v: Void?) {
            runInitialCompliance()
        }

        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            runInitialCompliance()
        }

        /**
         * Loads the actions and then enqueues the policy check.
         */
        private fun runInitialCompliance() {
            Toaster.showShortFormatted(ResourceIds.initialComplianceStarted)
            // Actions are fetched inside the coroutine before the policy task is queued, so the
            // policy check starts only once fetchActions returns.
            coroutineScope.launch {
                actionManager.fetchActions()
                Toaster.showShortFormatted(ResourceIds.actionsLoaded)
                policyManager.enqueueTask(PolicyCheckCallback(policyManager))
            }
        }
    }

    /**
     * Ends the enrollment chain: the compliance check runs after either outcome of the policy
     * task, and only the log line differs.
     */
    private class PolicyCheckCallback(private val policyManager: DeviceManager) : BackgroundTask.TaskListener<Any?> {
        override fun onSuccess(task: BackgroundTask?, result: Any?) {
            onPolicySuccess(task, result as DevicePolicy?)
        }

        fun onPolicySuccess(task: BackgroundTask?, policy: DevicePolicy?) {
            Logger2.tree.debug("Enrollment completed with success: %s", policy)
            runComplianceCheck()
        }

        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            Logger2.tree.debug("Enrollment completed with failure")
            runComplianceCheck()
        }

        private fun runComplianceCheck() {
            Toaster.showWarningFormatted(ResourceIds.complianceCheck)
            Logger2.tree.debug("Device registered, check compliance")
            policyManager.checkCompliance()
        }
    }

    /**
     * Handles the device response and the error response: withdraws the device if it
     * was deleted, withdrawn or does not exist anymore.
     */
    private class DeviceInfoResponseListener(private val deviceManager: DeviceEnrollmentManager) :
        RelutionRequest.ResponseCallback<Any?> {
        override fun onResponse(response: Any?) {
            onDeviceResponse(response as DeviceResponse)
        }

        override fun onErrorResponse(error: VolleyError) {
            // Only API code 3013 leads to a withdraw here. Any other failure of the device fetch
            // is ignored.
            if (ErrorMessages.hasApiErrorCode(error, 3013)) {
                Logger2.tree.warn("Device does not exist, withdraw")
                deviceManager.withdraw(false, false, "Device does not exist")
            }
        }

        /**
         * Only the first device is examined, and a null or empty list does nothing. Example:
         * status "WITHDRAWN" gives a withdraw with reason "Device status is WITHDRAWN".
         */
        fun onDeviceResponse(response: DeviceResponse) {
            val devices = response.devices
            if (devices != null && !devices.isEmpty()) {
                val model = devices[0]
                val status = model.status
                if (Fallbacks.oneOf(status, "DELETED", "WITHDRAWN")) {
                    Logger2.tree.warn("Device status is %s, withdraw", status)
                    deviceManager.withdraw(false, false, "Device status is $status")
                }
            }
        }
    }

    /**
     * Passes every dependency to EnrollmentTask and keeps only the LicenseUseCase for itself.
     */
    private class AutoEnrollmentTask(context: Context, coroutineScope: CoroutineScope, deviceManager: DeviceEnrollmentManager,
        initializationManager: DataStore, policyManager: DeviceManager,
        actionManager: ActionHandler, requestQueue: RequestQueue,
        enrollmentHistoryDao: EnrollmentHistoryDao, sessionHolder: SessionHolder,
        requestFactory: RelutionRequestFactory, private val autoEnrollmentManager: LicenseUseCase, lazy: SecurityListener
    ) :
        EnrollmentTask(context, coroutineScope, deviceManager, initializationManager, policyManager, actionManager, requestQueue, enrollmentHistoryDao, sessionHolder, requestFactory, lazy) {
        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            // The attempt time is recorded before the failure is posted, so it is stored for every
            // failed auto enrollment.
            autoEnrollmentManager.recordAttempt(System.currentTimeMillis())
            super.onFailure(task, result)
        }
    }

    companion object
}
