package app.policy

/**
 * Brings the state and services that depend on the enrolment up: the policies and configuration
 * of an enrolled device and its background services.
 */
interface DataStore {

    /**
     * Refreshes the policies and configuration of an enrolled device (without an enrolment, the
     * enrolment type is requested).
     */
    fun ensureEnrolled()

    /**
     * Restarts the services of an enrolled device (app blocker, compliance check, actions, SSE).
     */
    fun restartServices()

    /**
     * Brings the enrolled device up to date and restarts its services (after the device admin
     * or the licence became available).
     */
    fun run() {
        ensureEnrolled()
        restartServices()
    }

    /**
     * Brings a newly enrolled device up (after the enrolment was authorized).
     */
    fun initialize() = run()

    /**
     * Refreshes the device's policies and configuration, dropping the stale state (after a
     * migration).
     */
    fun clear() = ensureEnrolled()
}
