package com.lansadex.lib_base.listener

/** Progress of a file copy; index tells which copy, when one listener serves several. */
interface OnProgressListener {
    /** progress is a fraction (0..1), speed in bytes per second, remainingTime in seconds. */
    fun onCopyProgressUpdate(
        index: Int,
        progress: Float,
        copiedBytes: Long,
        totalBytes: Long,
        speed: Float,
        remainingTime: Float,
    )

    fun onCopySuccess(index: Int, inputPath: String, outputPath: String)

    /**
     * Called instead of onCopySuccess when the copy fails; a cancelled copy reports neither.
     */
    fun onFail(throwable: Throwable)
}
