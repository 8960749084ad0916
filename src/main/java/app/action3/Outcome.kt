package app.action3

/**
 * The outcome of a call.
 */
sealed class Outcome {
    /**
     * A sealed class, so a when over Outcome can be exhaustive.
     */
    object Pending: Outcome()
}
