package com.lansadex.lib_base.utils.download

/** Called on the main thread. */
interface FileDownloadListener {
    /** A whole percentage, 0 to 100. */
    fun onProgressUpdate(percentage: Int)

    fun onFail(throwable: Throwable)

    /**
     * path is the absolute path of the written file.
     */
    fun onSuccess(path: String)
}
