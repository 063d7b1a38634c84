package com.lansadex.lib_base.utils

object DateTimeUtils {

    /** Milliseconds as mm:ss, or h:mm:ss from an hour on; an unknown (negative) time shows as 00:00. */
    fun toTime(millis: Long): String {
        val seconds = millis.coerceAtLeast(0) / 1000
        val hours = seconds / 3600
        // 3,725,000 ms is 3725 s, shown as 1:02:05; 65,000 ms shows as 01:05.
        return if (hours > 0) "%d:%02d:%02d".format(hours, seconds / 60 % 60, seconds % 60)
        else "%02d:%02d".format(seconds / 60, seconds % 60)
    }

    @JvmName("longToTime")
    fun Long.toTime(): String = toTime(this)
}
