package entities

/**
 * Whether this result holds a failure.
 */
fun Result<*>.isFailed(): Boolean = isFailure
