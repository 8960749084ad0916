package app.device

/**
 * Finds out the device's enrollment type (automatic enrollment, e.g. from a device catalog) and
 * reports it to a callback. The callers name the request in several ways; all report the same.
 */
interface AutoEnrollmentRepository {

    fun reportEnrollmentType(enrollmentTypeCallback: AutoEnrollmentCallback)

    fun requestEnrollmentType(callback: AutoEnrollmentCallback) = reportEnrollmentType(callback)

    fun subscribe(callback: AutoEnrollmentCallback) = reportEnrollmentType(callback)

    fun request(callback: AutoEnrollmentCallback) = reportEnrollmentType(callback)
}
