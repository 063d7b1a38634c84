package com.lansadex.lib_permission

import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.atomic.AtomicInteger

/** Asks for permissions, if needed, before an action that needs them. */
class PermissionBuilder(private vararg val permission: String) {

    private val messages = mutableMapOf<String, String>()
    private var granted: (() -> Unit)? = null

    /** Why the permission is needed, shown when the system is asked for it. */
    fun setMessage(permission: String, message: String) = apply { messages[permission] = message }

    fun onGranted(block: () -> Unit) = apply { granted = block }

    /**
     * Runs onGranted at once when every permission is granted; else shows the messages, asks the
     * system from the activity of context, and runs onGranted once all are granted.
     */
    fun build(context: Context) {
        // Only permissions not yet held are asked for, and only their messages are toasted.
        val missing = permission.filterNot { XXPermission.checkPermission(context, it) }
        if (missing.isEmpty()) {
            granted?.invoke()
            return
        }
        missing.mapNotNull { messages[it] }.forEach { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        var activity = context
        // Unwraps ContextWrapper layers down to the activity. If the chain ends before a
        // ComponentActivity, the cast throws ClassCastException.
        while (activity !is ComponentActivity) activity = (activity as ContextWrapper).baseContext
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        // A fresh key per request keeps two pending requests from replacing each other's callback
        // in the registry.
        launcher = activity.activityResultRegistry.register(
            "PermissionBuilder#${requests.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher.unregister()
            // Unregistering comes first, so the key is freed whether or not onGranted runs. An
            // empty result or any denial skips onGranted.
            if (result.isNotEmpty() && result.values.all { it }) granted?.invoke()
        }
        launcher.launch(missing.toTypedArray())
    }

    private companion object {
        val requests = AtomicInteger()
    }
}
