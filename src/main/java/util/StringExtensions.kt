package util

/**
 * The first [maxLength] characters; shorter text is returned as it is.
 */
fun String.cut(maxLength: Int): String = if (length <= maxLength) this else substring(0, maxLength)

/**
 * True when the value equals one of the candidates.
 */
fun <T> T.isOneOf(vararg candidates: T): Boolean = candidates.contains(this)
