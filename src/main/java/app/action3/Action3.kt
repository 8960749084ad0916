package app.action3

/**
 * The arguments ("details") of an action. Gson reads them through ActionTypeAdapter, which picks
 * the implementing class by the "type" field.
 */
interface Action3 {

    /** The action type the arguments belong to, as named on the wire. */
    val type: String
}
