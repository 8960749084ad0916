package app.time

import util.DateFormatter

/**
 * The timestamp (milliseconds since the epoch) as date and time.
 */
fun Long.format(): String = DateFormatter.formatDateTime(this)
