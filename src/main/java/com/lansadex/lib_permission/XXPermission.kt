/*
 * Reports whether the app already holds one permission: true only when ContextCompat's self-check
 * returns PERMISSION_GRANTED.
 */
package com.lansadex.lib_permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object XXPermission {

    fun checkPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
