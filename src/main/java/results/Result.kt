package results

/**
 * Reads a kotlin.Result that Java code holds as an Object.
 */
object Result {

    /**
     * @return false if the value is a failed kotlin.Result, true otherwise
     */
    @JvmStatic
    fun isSuccess(result: Any?): Boolean = (result as? kotlin.Result<*>)?.isSuccess ?: true

    /**
     * @return the exception of a failed kotlin.Result, null otherwise
     */
    @JvmStatic
    fun getError(result: Any?): Throwable? = (result as? kotlin.Result<*>)?.exceptionOrNull()
}
