package com.lansadex.lib_base.utils.download

import android.net.Uri
import com.lansadex.lib_base.app.BaseApplication
import com.lansadex.lib_base.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Downloads on background jobs, each known by the id that addDownloadJob returns. */
object FileDownloadUtils {

    /**
     * SupervisorJob keeps one failed download from cancelling the rest; IO suits the blocking
     * reads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val jobs = ConcurrentHashMap<String, Job>()

    /**
     * Copies what url names, a content:// uri or an http(s) address, into file; the listener hears
     * each new whole percentage, then success with the file's path, or the failure.
     */
    fun addDownloadJob(url: String, file: File, listener: FileDownloadListener): String {
        val id = UUID.randomUUID().toString()
        jobs[id] = scope.launch {
            val result = runCatching {
                val (input, total) = open(url)
                var percentage = -1
                FileUtils.copyStream(input, file) { copied ->
                    val now = if (total > 0) (copied * 100 / total).toInt() else 0
                    // Reports only when the whole percentage changes, and always on the first
                    // chunk, since percentage starts at -1; 512,000 of 1,024,000 bytes is 50, and
                    // an unknown length stays at 0.
                    if (now != percentage) {
                        percentage = now
                        withContext(Dispatchers.Main) { listener.onProgressUpdate(now) }
                    }
                }
            }
            // A cancelled job stops here, so a CancellationException caught by runCatching never
            // reaches onFail.
            ensureActive()
            withContext(Dispatchers.Main) {
                result.onSuccess { listener.onSuccess(file.absolutePath) }.onFailure { listener.onFail(it) }
            }
            jobs.remove(id)
        }
        return id
    }

    /** Stops the download with that id; its listener hears nothing more. */
    fun cancelJob(id: String) {
        // Removing first makes the id unknown at once, before the job has finished cancelling.
        jobs.remove(id)?.cancel()
    }

    /** The stream of url and its length in bytes (-1 when unknown). */
    private fun open(url: String): Pair<InputStream, Long> {
        val uri = Uri.parse(url)
        if (uri.scheme == "content") {
            // A null descriptor throws here and reaches the listener as a failure.
            val descriptor = BaseApplication.getApplication()!!.contentResolver.openAssetFileDescriptor(uri, "r")!!
            // descriptor.length is -1 when the provider does not know it.
            return descriptor.createInputStream() to descriptor.length
        }
        val connection = URL(url).openConnection()
        // contentLengthLong is -1 when the server sends no length.
        return connection.getInputStream() to connection.contentLengthLong
    }
}
