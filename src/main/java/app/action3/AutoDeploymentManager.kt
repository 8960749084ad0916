/*
 * Deploys a compliance configuration's required apps and cancels stored actions for apps the
 * configuration no longer lists. Stored actions are indexed by package name, and apps without an
 * action have their managed-app entity flagged. A download is then queued with a
 * DeployDownloadCallback, which saves a DEPLOY_APP action, processes stored actions and waits on
 * the event bus for that action's completion event. All callbacks share the working counter. The
 * service's compliance is checked when the counter rises to 1 and again when completion events
 * bring it back to 0.
 */
package app.action3

import app.dao.ActionDao
import app.dao.ManagedAppDao
import app.events.ActionEvent
import app.policy.ActionHandler
import app.policy.AppDownloadManager
import app.sync.ActionEntityService
import app.util.MapUtils
import com.google.gson.Gson
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.actions.Action
import com.misalia.relution.model.entities.mdm.ActionModel
import com.misalia.relution.model.entities.mdm.RequiredApp
import com.misalia.relution.model.policies.AppComplianceConfigurationService
import com.misalia.threading.BackgroundTask
import com.misalia.threading.TaskResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Downloads and deploys automatically managed apps for device user.
 */
class AutoDeploymentManager(private val gson: Gson, private val actionDao: ActionDao,
                            private val managedAppDao: ManagedAppDao,
                            private val actionManager: ActionHandler,
                            private val actionEntityService: ActionEntityService,
                            private val eventBus: EventBus,
                            private val downloadManager: AppDownloadManager) {
    /** Number of tasks currently working. */
    private val working = AtomicInteger()

    /**
     * Indexes the actions of the given configuration by
     * package name.
     */
    private fun indexByPackageName(service: AppComplianceConfigurationService): MutableMap<String?, ActionModel> {
        // The service uuid is passed wrapped in % characters.
        val actions = actionDao.findByStatus("%" + service.uuid + "%")
        val actionIndex = MapUtils.newHashMapWithCapacity(actions.size) as MutableMap<String?, ActionModel>
        for (action in actions) {
            // The package name is read from each action's JSON arguments. Actions without one are
            // keyed under null, and a later action with the same package name replaces an earlier
            // one.
            val args = gson.fromJson(action.arguments, Action.ActionMap::class.java)
            val packageName = args["packageName"] as String?
            actionIndex!![packageName] = action
        }
        return actionIndex!!
    }

    /** Deploys an app. */
    private fun deployApp(service: AppComplianceConfigurationService, app: RequiredApp) {
        val packageName = app.packageName
        val managedApp = managedAppDao.findOrCreateApp(packageName!!)
        // An app already marked auto-deployed is skipped, so calling startAutoDeployment again
        // does not download it a second time.
        if (managedApp.isAutoDeployed) {
            Timber.d("%s is auto-deployed, cancel auto-deployment", app.displayName)
            return
        }

        managedApp.uninstallOnWithdraw = true
        managedApp.requiredByAdmin = true
        managedApp.isAutoDeployed = true
        // The flags are stored before the download is queued, so the skip check above sees them on
        // any later call.
        managedAppDao.insertApp(managedApp)

        // Each queued download holds one count until its callback has enqueued the deploy action.
        val count = working.incrementAndGet()
        // Only the task that takes the counter from 0 to 1 triggers the compliance check.
        if (count == 1) {
            service.checkCompliance()
        }

        val downloadCallback: DeployDownloadCallback = DeployDownloadCallback(actionManager, actionEntityService, eventBus, working, service, app)
        Timber.d("Queue auto-deployment download for %s (%d working)", app.displayName, count)
        downloadManager.downloadRequiredApp(app, downloadCallback)
    }

    /** Queues deployments to be applied. */
    private fun queueDeployments(service: AppComplianceConfigurationService, apps: MutableSet<RequiredApp>) {
        Timber.d("Queue %d apps for auto-deployment for %s", apps.size, service)

        val actionIndex = indexByPackageName(service)
        for (app in apps) {
            val packageName = app.packageName
            // An app that already has an action is not redeployed. Its entry is removed so that
            // only actions whose package name is not in the set remain to be cancelled.
            val action = actionIndex[packageName]
            if (action == null) {
                Timber.d("Queue %s for auto-deployment", app.displayName)
                deployApp(service, app)
            } else {
                Timber.d("Remove %s from auto-deployment", app.displayName)
                actionIndex.remove(packageName)
            }
        }

        // Cancel the actions left over for apps no longer in the set
        actionManager.cancelActions(actionIndex.values)
        // Leftover actions are cancelled first and the stored actions processed afterwards.
        actionManager.processStoredActions()
    }

    /** Starts auto-deployment of the given apps for the service. */
    fun startAutoDeployment(service: AppComplianceConfigurationService, apps: MutableSet<RequiredApp>) {
        Timber.d("Start auto-deployment of %d apps for %s", apps.size, service)
        queueDeployments(service, apps)
    }

    /** Cancels auto-deployment for the service. */
    fun cancelAutoDeployment(service: AppComplianceConfigurationService) {
        val actionIndex = indexByPackageName(service)
        // Every action recorded for this service is cancelled, with no filtering by app.
        actionManager.cancelActions(actionIndex.values)
    }

    /** Returns if there are no downloads in progress. */
    val isIdle: Boolean
        get() = working.compareAndSet(0, 0)

    /** Callback for downloading an application scheduled for automatic deployment. */
    class DeployDownloadCallback(private val actionManager: ActionHandler,
                                         private val actionEntityService: ActionEntityService,
                                         private val eventBus: EventBus,
                                         private val working: AtomicInteger,
                                         private val service: AppComplianceConfigurationService,
                                         private val app: RequiredApp): BackgroundTask.TaskListener<Any?> {
        /** Action created for application deployment. */
        private var deployModel: ActionModel? = null

        /** Creates the action to install the given app. */
        private fun createDeployAction(service: AppComplianceConfigurationService, app: RequiredApp): ActionModel {
            // For example, an app with a null display name gets five arguments and no appName key.
            val appName = app.displayName

            val args: Action.ActionMap = Action.ActionMap()
            args.put("policyUuid", service.uuid)
            args.put("packageName", app.packageName)
            args.put("fileUuid", app.appUuid)
            if (appName != null) args.put("appName", appName)
            args.put("uninstallOnWithdraw", true)
            args.put("silent", true)

            return ActionModel("DEPLOY_APP", args)
        }

        /** Enqueues an auto-deployment action for this device. */
        private fun enqueueDeployAction() {
            // The action's completion holds its own count, taken before the download's count is
            // released.
            val count = working.incrementAndGet()

            // The callback subscribes before the action is saved and processed, so it is listening
            // when the action runs.
            eventBus.register(this)

            if (count == 1) {
                service.checkCompliance()
            }

            val model = createDeployAction(service, app)
            Timber.d("Queue auto-deployment %s for %s (%d working)", model, app.displayName, count)
            actionEntityService.save(model)

            actionManager.processStoredActions()
            deployModel = model
        }

        /**
         * Invoked when the download has completed successfully.
         */
        fun onFileDownloaded(task: BackgroundTask?, file: File?) {
            // The deploy action is enqueued before the download's count is dropped. In the
            // single-app case the counter goes 1, 2, 1 and then reaches 0 only on the completion
            // event, never between download and action.
            enqueueDeployAction()

            val count = working.decrementAndGet()
            Timber.d("Auto-deployment download for %s: success (%d working)", app.displayName, count)
        }

        /** Tracks completion of the queued deployment action. */
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        fun onEvent(event: ActionEvent) {
            // Only events of type 1 for this callback's own action count. Other events leave the
            // counter and the subscription unchanged.
            if (event.eventType == 1 && event.action == deployModel) {
                val count = working.decrementAndGet()
                eventBus.unregister(this)
                Timber.d("Auto-deployment %s completed for %s (%d working)", event.action, app.displayName, count)
                // With one app, deployApp sets 1, enqueue sets 2, the download callback sets 1 and
                // this event sets 0, which triggers the final compliance check.
                if (count == 0) {
                    Timber.d("Auto-deployments completed")
                    service.checkCompliance()
                }
            }
        }

        // A failed download still enqueues the deploy action and balances the counter exactly as a
        // successful one does.
        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            enqueueDeployAction()

            val count = working.decrementAndGet()
            Timber.d("Auto-deployment download for %s: failure (%d working)", app.displayName, count)
        }

        // The task result is cast to a File and handled the same way as a direct onFileDownloaded
        // call.
        override fun onSuccess(task: BackgroundTask?, o: Any?) {
            onFileDownloaded(task, o as File?)
        }
    }

    companion object {
        /** Removes any auto-deployment flags set in the application entities. */
        fun clearAutoDeployFlags() {
            // The DAO is taken from the application's database, so this runs without a manager
            // instance.
            val dao = MdmApplication.getInstance().database.managedAppDao()

            val apps = dao.getAllApps()
            for (app in apps) {
                // Only the bit with value 4 is cleared and all other bits are kept; for example,
                // flags 7 become 3.
                app.flags = app.flags and 4.inv()
            }
            // All apps are written back in a single call, whether or not their flags changed.
            dao.insertApps(apps)
        }
    }
}
