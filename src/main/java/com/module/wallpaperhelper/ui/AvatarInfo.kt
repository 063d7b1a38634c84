/*
 * Collects the small pieces the avatar detail screen plugs in: a bar setting, a screen-height
 * reading and a save listener. Only the listener has a flow: it builds a target file from the URL,
 * queues a download job and reports the outcome in a toast.
 */
package com.module.wallpaperhelper.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.lansadex.lib_base.app.BarState
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.lib_base.utils.download.FileDownloadListener
import com.lansadex.lib_base.utils.download.FileDownloadUtils
import com.lansadex.module.wallpaper.local.AvatarEntity
import java.io.File

/** The avatar details show the image under a transparent status bar. */
fun AvatarInfoBarState() = BarState(isTransparent = true)

/**
 * Returns pixels, not dp, taken from the display metrics of the context's resources.
 */
fun screenHeight(context: Context) = context.resources.displayMetrics.heightPixels

/** Saves the shown image (video_url) into the download folder; without an entity it does nothing. */
class SaveClickListener(private val entity: AvatarEntity?, private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null entity or a null video_url ends the click without effect.
        val url = entity?.video_url ?: return
        // The file name is the URL's last path segment, so a URL ending in /a/b/cat.mp4 saves as
        // cat.mp4. A URL with no path segment falls back to the name avatar.
        val file = File(FileUtils.downloadFile, Uri.parse(url).lastPathSegment ?: "avatar")
        FileDownloadUtils.addDownloadJob(url, file, object : FileDownloadListener {
            // Progress is ignored, and only the final outcome is shown.
            override fun onProgressUpdate(percentage: Int) {}

            override fun onFail(throwable: Throwable) {
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(path: String) {
                Toast.makeText(activity, "已保存到$path", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
