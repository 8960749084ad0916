package app.util

/**
 * Null and empty text both become "".
 */
fun normalizeText(text: String?): String = text ?: ""
