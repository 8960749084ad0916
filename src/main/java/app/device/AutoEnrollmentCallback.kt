package app.device

import app.action3.Outcome

/**
 * Receives the device's enrollment type (whether the device is to be enrolled automatically).
 */
fun interface AutoEnrollmentCallback {

    fun onEnrollmentType(enrollmentType: Outcome)

    /**
     * @see onEnrollmentType
     */
    fun onResult(result: Outcome) = onEnrollmentType(result)
}
