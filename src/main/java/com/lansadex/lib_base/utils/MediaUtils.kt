package com.lansadex.lib_base.utils

import android.content.Context
import android.media.MediaScannerConnection

object MediaUtils {

    /** Asks the media scanner to index the file, so media apps see it. */
    fun notifyMedia(context: Context, path: String) {
        // With a null MIME type the scanner infers it from the file extension; no callback is
        // asked for.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
