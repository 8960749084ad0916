package com.misalia.relution.model.actions

import app.auth.SecurityStorage
import app.codec.RelutionRequestFactory
import app.dao.EnrollmentHistoryDao
import app.dao.ManagedAppDao
import app.install.AppInstaller
import app.policy.CoroutineScopes
import app.policy.DeviceManager
import app.policy.DevicePolicyHelper
import app.policy.DeviceStorageApi
import app.policy.NetworkManager
import app.policy.ViolationHistorySender
import app.policy.ViolationSender
import com.android.volley.RequestQueue
import com.misalia.relution.model.entities.mdm.ActionModel
import com.misalia.relution.model.entities.mdm.ManagedApp
import com.misalia.relution.model.entities.mdm.ViolationHistory
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Custom [WithdrawDeviceAction] implementation for Smartboard devices.
 *
 * Managed apps are removed through the Smartboard manager.
 */
class SmartboardWithdrawAction(
    context: Context,
    private val coroutineManager: CoroutineScopes,
    managedAppDao: ManagedAppDao,
    enrollmentHistoryDao: EnrollmentHistoryDao,
    sessionHolder: SecurityStorage,
    requestQueue: RequestQueue,
    policyManager: DeviceManager,
    relutionDevicePolicyManager: DevicePolicyHelper,
    relutionPackageInstaller: AppInstaller,
    violationManager: ViolationSender,
    violationHistoryManager: ViolationHistorySender,
    violationHistory: ViolationHistory,
    networkManager: NetworkManager,
    requestFactory: RelutionRequestFactory,
    private val smartboardManager: DeviceStorageApi,
    parent: ActionModel,
    arguments: Arguments,
    callback: ActionCallback?
) : WithdrawDeviceAction(
    context, managedAppDao, enrollmentHistoryDao, sessionHolder, requestQueue, policyManager,
    relutionDevicePolicyManager, relutionPackageInstaller, violationManager, violationHistoryManager,
    violationHistory, networkManager, requestFactory, parent, arguments, callback
), CoroutineScope by coroutineManager.ioScope {
    //########## Methods - Override WithdrawDeviceAction ##########//
    override fun canUnInstallManagedApps(): Boolean = true

    /**
     * Removal is only handed to the Smartboard manager, so true means it was queued, not that the
     * entry is gone. Any failure inside uninstallPackage surfaces in the io scope, not in this return
     * value or the withdraw flow.
     */
    override fun uninstallManagedApp(app: ManagedApp): Boolean {
        // Runs on coroutineManager.io through the class delegation, so this method returns before
        // uninstallPackage starts and never blocks the withdraw caller.
        launch { smartboardManager.uninstallPackage(app.packageName) }
        return true
    }
    //########## End - Override WithdrawDeviceAction ##########//
}
