/*
 * Runs the shared app deployment with silent install forced on and replaces the silent install
 * step with handing the downloaded package file to the smartboard manager. The constructor copies
 * the arguments with isSilent set to true, and canDoSilentInstall always answers true, so the base
 * class is steered onto the silent path. beginInstallSilently starts a coroutine in the IO scope
 * the class delegates to and returns at once; the final outcome reaches the base class later
 * through onResult.
 */
package com.misalia.relution.model.actions

import android.content.Context
import android.content.pm.PackageInfo
import app.action3.KioskActivityHost
import app.codec.RelutionRequestFactory
import app.dao.ManagedAppDao
import app.files.AppDirectories
import app.policy.AppDownloadManager
import app.policy.CoroutineScopes
import app.policy.DeviceStorageApi
import app.policy.DevicePolicyHelper
import app.policy.NetworkManager
import app.res.ResourceIds
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ActionModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Smartboard version of [AppDeployActionBase]. It always installs silently, handing the
 * downloaded package to the smartboard manager.
 *
 * @param context   Application context
 */
class SmartboardDeployAppAction(
    private val context: Context,
    private val coroutineManager: CoroutineScopes,
    private val managedAppDao: ManagedAppDao,
    private val directories: AppDirectories,
    private val downloadManager: AppDownloadManager,
    private val kiosk: KioskActivityHost,
    private val networkManager: NetworkManager,
    private val relutionDevicePolicyManager: DevicePolicyHelper,
    private val requestFactory: RelutionRequestFactory,
    val smartboardManager: DeviceStorageApi,
    private val actionModel: ActionModel,
    private val arguments: AppDeployActionArguments,
    private val callback: ActionCallback?,
) : AppDeployActionBase(
    context,
    downloadManager,
    directories,
    kiosk,
    managedAppDao,
    actionModel,
    arguments.copy(isSilent = true),
    callback,
    networkManager,
    relutionDevicePolicyManager,
    requestFactory
),
    CoroutineScope by coroutineManager.ioScope {
    override fun canDoSilentInstall() = true

    /**
     * Returning true only means the install was started, not that it succeeded; the outcome is
     * reported later.
     */
    override fun beginInstallSilently(
        file: File,
        info: PackageInfo,
        displayName: String
    ): Boolean {
        launch {
            // installPackage runs under the default scope's context, and the code then resumes in
            // the IO coroutine to report the result.
            val uploadResult = withContext(coroutineManager.defaultScope.coroutineContext) {
                smartboardManager.installPackage(file, info.packageName)
            }
            if (uploadResult.isFailure) {
                val error = uploadResult.exceptionOrNull()
                // An UnsupportedException maps to status 400 with the localized not-supported
                // text; any other error maps to 500 with the exception message, which may be null.
                if (error is UnsupportedException) {
                    onResult(
                        ActionResult.failure(
                            400,
                            context.getString(ResourceIds.actionNotSupported)
                        )
                    )
                } else {
                    onResult(ActionResult.failure(500, error?.message))
                }
            } else {
                // For example, package com.example.app at version 1.2 gives "Installed
                // com.example.app 1.2".
                onResult(ActionResult.success("Installed ${info.packageName} ${info.versionName}"))
            }
        }
        return true
    }
}
