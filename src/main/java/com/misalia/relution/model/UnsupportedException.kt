package com.misalia.relution.model

/**
 * An exception that is thrown when an unsupported action or feature is attempted.
 */
class UnsupportedException(message: String = "") : Exception(message)
