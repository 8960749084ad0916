package app.action3

/**
 * Represents the unique information about this app.
 */
data class AppInfo (val identifier: String, val versionName: String, val versionCode: Int, val firstStartDate: Long)
