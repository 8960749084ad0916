package com.misalia.relution.net

/**
 * An error reported by the management server API: the message, the HTTP status (-1 when there is
 * none) and the server's error codes with their details.
 */
data class RelutionApiError(
    override val message: String = "",
    val httpStatus: Int = -1,
    val errors: Map<Int, String> = emptyMap(),
) : Throwable(message) {

    constructor(message: String, errorMap: Map<Int, String>) : this(message, -1, errorMap)

    /** Same as [httpStatus]. */
    val statusCode: Int
        get() = httpStatus
}
