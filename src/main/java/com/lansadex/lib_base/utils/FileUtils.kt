package com.lansadex.lib_base.utils

import android.os.Environment
import com.lansadex.lib_base.listener.OnProgressListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext

object FileUtils {

    /** Where saved music goes: the shared Music folder. */
    val musicFile: File get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)

    /** Where downloads go: the shared Download folder. */
    val downloadFile: File get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /**
     * Copies the file at path into target on the IO dispatcher; progress, success and failure reach
     * the listener on the caller's dispatcher. Cancelling the caller stops the copy.
     */
    suspend fun copyFile(path: String, target: File, listener: OnProgressListener) {
        val start = System.currentTimeMillis()
        val result = runCatching {
            val source = File(path)
            val total = source.length()
            // The caller's dispatcher, so listener calls leave the IO thread and run where the
            // caller runs.
            val caller = coroutineContext[ContinuationInterceptor]!!
            withContext(Dispatchers.IO) {
                copyStream(source.inputStream(), target) { done ->
                    val speed = done / ((System.currentTimeMillis() - start).coerceAtLeast(1) / 1000f)
                    // Elapsed time is floored at 1 ms, so speed never divides by zero; 65,536
                    // bytes in 500 ms give 131,072 bytes/s.
                    withContext(caller) {
                        // An empty source reads no chunk, so total is never 0 here; remainingTime
                        // is the bytes left divided by speed.
                        listener.onCopyProgressUpdate(0, done.toFloat() / total, done, total, speed, (total - done) / speed)
                    }
                }
            }
        }
        // The CancellationException caught by runCatching is rethrown here, so a cancelled caller
        // reaches neither onCopySuccess nor onFail.
        coroutineContext.ensureActive()
        result.onSuccess { listener.onCopySuccess(0, path, target.absolutePath) }
            .onFailure { listener.onFail(it) }
    }

    /**
     * Copies input (then closes it) into target, calling onChunk with the bytes copied so far after
     * each chunk; a cancelled caller stops it.
     */
    suspend fun copyStream(input: InputStream, target: File, onChunk: suspend (copied: Long) -> Unit) {
        // Creates any missing parent folders first, since opening the output fails when its folder
        // is missing.
        target.parentFile?.mkdirs()
        input.use {
            target.outputStream().use { output ->
                val buffer = ByteArray(64 * 1024)
                var copied = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    // Checked after each read and before its write; on cancel the target keeps the
                    // bytes written so far.
                    coroutineContext.ensureActive()
                    output.write(buffer, 0, read)
                    copied += read
                    // onChunk runs after every read of at most 65,536 bytes.
                    onChunk(copied)
                }
            }
        }
    }
}
