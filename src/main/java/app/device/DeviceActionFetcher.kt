/*
 * Fetches the current device's actions from the management API and returns them as ActionModel
 * lists wrapped in Result. Each fetch method reads the stored credentials and builds a filter on
 * action state and device UUID. It then resolves the actions route for the server version, calls
 * the authorized device API through the Gson executeApi helper and unwraps the response envelope.
 * A missing UUID, a thrown exception, an unsuccessful response or a non-"0" status becomes
 * Result.failure rather than an exception. The two methods differ in the extra PING clause, in
 * their page, sort and count arguments, and in whether route resolution runs inside the guarded
 * block.
 */
package app.device

import app.action3.ActionListResponse
import app.api.AuthorizedDeviceApi
import app.auth.SecurityStorage
import app.codec.RelutionRequestFactory
import app.codec.executeApi
import app.filter.FilterExpression
import com.google.gson.Gson
import com.misalia.relution.model.entities.mdm.ActionModel
import com.misalia.relution.model.entities.mdm.toActionModels
import com.misalia.relution.net.RelutionApiError

/**
 * Loads the actions of the current device from the management API.
 */
class DeviceActionFetcher(
    private val authorizedApi: AuthorizedDeviceApi,
    private val gson: Gson,
    private val requestFactory: RelutionRequestFactory,
    private val sessionHolder: SecurityStorage,
) {
    /**
     * Passed to getEndpoint together with the server version. The {deviceUuid} placeholder in
     * whatever route comes back is replaced on each call.
     */
    private val actionsPath = "relution/api/v1/devices/{deviceUuid}/actions"

    suspend fun fetchActions(): Result<List<ActionModel>> {
        val credentials = sessionHolder.loadCredentials()
        // Returns before any request when no UUID is stored. The message carries hasEnrollment, so
        // a caller can tell an unenrolled device from an enrolled one that lacks its UUID.
        if (!credentials.hasDeviceUuid()) {
            return Result.failure(
                Throwable("deviceUuid is null. isEnrolled:" + credentials.hasEnrollment())
            )
        }
        val deviceUuid = credentials.getDeviceUuid()
        val statusClause = FilterExpression.field("state").inEnum(*RelutionRequestFactory.actionStatuses)
        val deviceClause = FilterExpression.field("device.uuid").equalTo(deviceUuid)
        // Both clauses must hold: state is one of actionStatuses and device.uuid equals this
        // device's UUID. The combined expression is turned into the string passed as where.
        val where: String = statusClause.and(deviceClause).toString()
        val route =
            RelutionRequestFactory.routes.getEndpoint(
                requestFactory.getServerVersion(),
                "actions",
                actionsPath
            )
        // The !! relies on the hasDeviceUuid guard above. If getEndpoint returns the template
        // unchanged, UUID "abc" yields "relution/api/v1/devices/abc/actions".
        val deviceRoute = route.replace("{deviceUuid}", deviceUuid!!)

        val response = try {
            gson.executeApi<ActionListResponse> {
                authorizedApi.getActions(
                    deviceRoute,
                    page = 20,
                    sort = "+creationDate",
                    where = where,
                    count = false
                )
            }
        } catch (e: Exception) {
            // An exception thrown while executing the call becomes a failed Result and does not
            // reach the caller.
            return Result.failure(e)
        }

        return try {
            if (response.isSuccess) {
                val wrapper = response.getOrNull()
                when {
                    // Status "0" means success, and null results give an empty list. Any other
                    // status, including the null status of a missing envelope, becomes
                    // RelutionApiError. For example, status "3" gives the message "api status is
                    // 3".
                    wrapper?.status == "0" -> Result.success(wrapper?.results?.toActionModels(gson) ?: emptyList())
                    else -> Result.failure(
                        RelutionApiError(
                            "api status is ${wrapper?.status}",
                            errorMap = wrapper?.errors?.mapKeys { it.key.toInt() }.orEmpty()
                        )
                    )
                }
            } else {
                // A failed response that carries no exception is still reported, as a bare
                // Throwable.
                Result.failure(response.exceptionOrNull() ?: Throwable())
            }
        } catch (e: Exception) {
            // Also catches NumberFormatException thrown when an error key is not numeric and
            // cannot be converted to Int for errorMap.
            Result.failure(e)
        }
    }

    /** Loads the newest PING action of the current device. */
    suspend fun fetchPingActions(): Result<List<ActionModel>> {
        val credentials = sessionHolder.loadCredentials()
        if (!credentials.hasDeviceUuid()) {
            return Result.failure(
                Throwable("deviceUuid is null. isEnrolled:" + credentials.hasEnrollment())
            )
        }
        val deviceUuid = credentials.getDeviceUuid()
        val statusClause = FilterExpression.field("state").inEnum(*RelutionRequestFactory.actionStatuses)
        val deviceClause = FilterExpression.field("device.uuid").equalTo(deviceUuid)
        // Narrows the state and device filter further so that only PING actions match.
        val typeClause = FilterExpression.field("type").inEnum("PING")
        val where: String = statusClause.and(deviceClause).and(typeClause).toString()

        // Unlike in fetchActions, route resolution runs inside this try, so an exception from
        // getEndpoint also ends up as a failed Result.
        val response = try {
            val route =
                RelutionRequestFactory.routes.getEndpoint(
                    requestFactory.getServerVersion(),
                    "actions",
                    actionsPath
                )
            val deviceRoute = route.replace("{deviceUuid}", deviceUuid!!)
            gson.executeApi<ActionListResponse> {
                // Sorting by descending creationDate puts the newest matching PING action first.
                authorizedApi.getActions(
                    deviceRoute,
                    page = 1,
                    sort = "-creationDate",
                    where = where,
                    count = true
                )
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }

        return try {
            if (response.isSuccess) {
                val wrapper = response.getOrNull()
                when {
                    // Uses the same envelope rules as fetchActions: status "0" succeeds, and
                    // anything else becomes RelutionApiError with the errors mapped to Int keys.
                    wrapper?.status == "0" -> Result.success(wrapper?.results?.toActionModels(gson) ?: emptyList())
                    else -> Result.failure(
                        RelutionApiError(
                            "api status is ${wrapper?.status}",
                            errorMap = wrapper?.errors?.mapKeys { it.key.toInt() }.orEmpty()
                        )
                    )
                }
            } else {
                Result.failure(response.exceptionOrNull() ?: Throwable())
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
