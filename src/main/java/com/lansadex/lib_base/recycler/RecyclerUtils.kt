package com.lansadex.lib_base.recycler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import androidx.fragment.app.Fragment

/** Opens the activity; from a context that is no activity it starts a new task. */
fun goActivity(context: Context, cls: Class<*>) {
    val intent = Intent(context, cls)
    // Starting an activity from a context that is no activity, without FLAG_ACTIVITY_NEW_TASK,
    // throws.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * Without the JvmName it would clash on the JVM with goActivity(Context, Class) above.
 */
@JvmName("goActivityFrom")
fun Context.goActivity(cls: Class<*>) = goActivity(this, cls)

fun Fragment.goActivity(cls: Class<*>) = goActivity(requireContext(), cls)

fun dp2px(context: Context, dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
