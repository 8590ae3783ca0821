package com.elvotec.base.foundation.extensions

import android.content.Context

/**
 * Android answers "should show rationale" with false both before the first request and after a
 * permanent denial; remembering which permissions were already asked tells the two apart.
 */
private const val PERMISSIONS_PREFERENCES = "permissions_asked"

private fun Context.permissionsAsked() = getSharedPreferences(PERMISSIONS_PREFERENCES, Context.MODE_PRIVATE)

/**
 * True until permissionAskedForFirstTime was called for this permission.
 */
fun Context.isPermissionAskedForFirstTime(permission: String): Boolean =
    !permissionsAsked().getBoolean(permission, false)

/**
 * Records that the permission has been requested once.
 */
fun Context.permissionAskedForFirstTime(permission: String) {
    permissionsAsked().edit().putBoolean(permission, true).apply()
}

/**
 * Forgets the request, e.g. once the permission is granted, so a later revocation starts over.
 */
fun Context.clearPermissionRequested(permission: String) {
    permissionsAsked().edit().remove(permission).apply()
}
