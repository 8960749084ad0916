package app.packages

import android.content.Context

/**
 * True when the app holds the permission.
 */
fun Context.hasPermission(permission: String): Boolean =
    PermissionUtils.hasPermission(this, permission)
