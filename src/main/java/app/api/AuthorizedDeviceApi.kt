package app.api

import app.action3.ActionListResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Server calls made with the enrolled device's credentials.
 */
interface AuthorizedDeviceApi {
    /**
     * Lists the device's actions. [route] is the actions route of the device for the server's
     * version (see RelutionRequestFactory.routes, route "actions"), with the device UUID filled
     * in; [page] is the page size, [sort] the sort field with a leading + or -, [where] the filter
     * expression and [count] whether the server also counts all matches.
     */
    @GET
    suspend fun getActions(
        @Url route: String,
        @Query("page") page: Int,
        @Query("sort") sort: String,
        @Query("where") where: String,
        @Query("count") count: Boolean
    ): Response<ActionListResponse>
}
