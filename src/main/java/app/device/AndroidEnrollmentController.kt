/*
 * Implements AutoEnrollmentRepository and uses the injected I/O scope as its own CoroutineScope
 * through delegation. The only member it defines is reportEnrollmentType, which reads the stored
 * credentials and then answers the given callback.
 */
package app.device

import app.action3.Outcome
import app.auth.SecurityStorage
import app.codec.DeviceCatalogApi
import app.codec.DevicesApi
import app.codec.RelutionRequestFactory
import app.policy.AndroidDevicePolicyHandler as AndroidDeviceManager
import app.policy.CoroutineScopes
import app.policy.DeviceEnrollmentManager
import kotlinx.coroutines.CoroutineScope

class AndroidEnrollmentController(
    private val androidDeviceManager: AndroidDeviceManager,
    private val coroutineManager: CoroutineScopes,
    private val devicesApi: DevicesApi,
    private val deviceCatalogApi: DeviceCatalogApi,
    private val deviceManager: DeviceEnrollmentManager,
    private val requestFactory: RelutionRequestFactory,
    private val sessionHolder: SecurityStorage,
) : AutoEnrollmentRepository, CoroutineScope by coroutineManager.ioScope {

    /**
     * Reports Outcome.Pending to the callback whatever hasEnrollment returns. loadCredentials
     * still runs first, so any exception it throws stops the callback from being called.
     */
    override fun reportEnrollmentType(enrollmentTypeCallback: AutoEnrollmentCallback) {
        val credentials = sessionHolder.loadCredentials()
        credentials.hasEnrollment()
        enrollmentTypeCallback.onResult(result = Outcome.Pending)
    }
}
