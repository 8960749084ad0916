/*
 * Runs a Retrofit call and folds its outcome into a Result: the body on success, otherwise a
 * RelutionApiError or Throwable built from the status code and error body.
 */
package app.codec

import com.google.gson.Gson
import com.misalia.relution.net.RelutionApiError
import retrofit2.Response

suspend fun <T : Any> Gson.executeApi(
    call: suspend () -> Response<T>
): Result<T> {
    return try {
        val response = call()
        val it = if (response.isSuccessful) {
            // The return inside let exits executeApi directly, so the lines below run only for a
            // null body.
            response.body()?.let {
                return Result.success(it)
            }

            timber.log.Timber.w("api call successful but response body is null")

            return Result.failure(RelutionApiError(
                    httpStatus = response.code(),
                ))
        } else {
            response.errorBody()?.string()?.takeIf { it.isNotEmpty() }?.let {
                when {
                    it.startsWith("<!") -> {
                        // We cannot parse JSON so We can decide if we receive an XML response that something is wrong with our Server
                        return Result.failure(Throwable("Relution Server is not available"))
                    }
                    else -> {
                        val error = fromJson(it, RelutionApiError::class.java)
                        // The parsed error keeps its message but gets the real status code, e.g.
                        // 404.
                        return Result.failure(error?.copy(httpStatus = response.code()) ?: Throwable())
                    }
                }
            }

            RelutionApiError(
                httpStatus = response.code()
            )
        }

        Result.failure(it)
    } catch (e: Exception) {
        // Any exception, including a parse failure above, ends here with only its message text.
        Result.failure(RelutionApiError(
            message = e.message.toString()
        ))
    }
}
