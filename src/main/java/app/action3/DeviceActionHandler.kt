/*
 * Implements the KioskSession operations by passing each one to an injected collaborator: policy
 * refresh and compliance checks, pending action states, violations and their history, device info,
 * enrollment, and history upload. validateGracePeriod runs the same compliance check as
 * checkCompliance. Only auto-enrollment and uninstalling carry logic of their own. Enrollment
 * starts only for a device with no stored enrollment. Uninstalling records a history note, removes
 * the device admin and then removes the package, falling back to a user-facing uninstall when a
 * silent one fails.
 */
package app.action3

import android.content.Context
import android.os.Bundle
import app.auth.SecurityStorage
import app.device.AutoEnrollmentCallback
import app.device.AutoEnrollmentRepository
import app.history.HistoryService
import logging.Logger2
import app.packages.PackageUtils
import app.policy.ActionHandler
import app.policy.DeviceEnrollmentManager
import app.policy.DeviceManager
import app.policy.DevicePolicyHelper
import app.policy.LicenseUseCase
import app.policy.ViolationHistorySender
import app.policy.ViolationSender
import com.misalia.relution.model.entities.mdm.ViolationHistory

class DeviceActionHandler(
    private val sessionHolder: SecurityStorage,
    private val policyManager: DeviceManager,
    private val actionManager: ActionHandler,
    private val deviceManager: DeviceEnrollmentManager,
    private val relutionDevicePolicyManager: DevicePolicyHelper,
    private val violationManager: ViolationSender,
    private val violationHistory: ViolationHistory,
    private val violationHistoryManager: ViolationHistorySender,
    private val sender: AppStateHolder,
    private val autoEnrollmentManager: LicenseUseCase,
    private val historyService: HistoryService,
    private val deviceCatalogEnrollmentRepository: AutoEnrollmentRepository
) : KioskSession {

    override fun sendExecutedPolicy() {
        policyManager.sendExecutedPolicy()
    }

    override fun retrySendActionState() {
        sender.sendPending(false)
    }

    override fun validateGracePeriod() {
        checkCompliance()
    }

    override fun sendComplianceHistory() {
        violationHistoryManager.send(true)
    }

    override fun uploadHistory() {
        historyService.upload()
    }

    override fun processActions() {
        actionManager.processStoredActions()
    }

    override fun sendDeviceInfo(bundle: Bundle) {
        // A bundle without the flags extra sends device info with flags 0.
        val flags = bundle.getInt("com.misalia.relution.constants.EXTRA_FLAGS", 0)
        deviceManager.sendDeviceInfo(flags, null)
    }

    override fun sendViolations() {
        violationManager.sendViolations(true, null)
    }

    override fun requestEnrollmentType() {
        // The request is made only for its side effects; the enrollment type delivered to the
        // callback is ignored.
        deviceCatalogEnrollmentRepository.requestEnrollmentType(object : AutoEnrollmentCallback {
            // the result is not used here
            override fun onEnrollmentType(enrollmentType: Outcome) {
            }
        })
    }

    override fun fetchPolicy() {
        policyManager.refreshPolicies()
    }

    override fun checkCompliance() {
        policyManager.checkCompliance()
    }

    override fun startAutoEnrollment(extras: Bundle) {
        // Auto-enrollment starts only when the stored credentials show no enrollment, stamped with
        // the current time in milliseconds.
        val isNotRegistered = !sessionHolder.loadCredentials().hasEnrollment()
        if (isNotRegistered) {
            autoEnrollmentManager.startEnrollment(extras, System.currentTimeMillis())
        }
    }

    override fun uninstallSelf(context: Context) {
        violationHistory.addInfo("Uninstall Relution. Remove device admin")
        // The device admin is removed before uninstalling, because Android does not let an active
        // device admin app be uninstalled.
        relutionDevicePolicyManager.removeAdmin()
        val packageName = context.packageName
        if (PackageUtils.isPackageInstalled(packageName)) {
            uninstallPackage(context, packageName)
        } else {
            Logger2.logger.info("Relution is already uninstalled")
        }
    }

    override fun uninstallPackage(context: Context, packageName: String) {
        // If the silent uninstall fails, the system uninstall screen is opened and an ongoing
        // notification is shown for the package.
        if (!PackageUtils.uninstallSilently(packageName)) {
            PackageUtils.startUninstallIntent(context, packageName)
            PackageUtils.showOngoingNotification(packageName)
        }
    }
}
