/*
 * Binds rows of the listening history list, each showing a cover thumbnail cached per media id,
 * the title, the duration and a play button whose state is read from the shared controller. The
 * download button first asks for the all-files storage permission, then opens a dialog that cannot
 * be dismissed from outside. The dialog either copies the track's local file into the music folder
 * or queues a download of its uri, and shows the progress. On success the dialog shows the saved
 * path as a tappable link, which opens the file through a FileProvider uri. Tapping a row pauses
 * that track if it is the one playing, and queues it otherwise.
 */
package com.lansadex.module_host_bofangqi

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Size
import android.view.View
import android.widget.TextView

import androidx.core.content.FileProvider

import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.listener.OnProgressListener
import com.lansadex.lib_base.utils.DateTimeUtils
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.lib_base.utils.MediaUtils
import com.lansadex.lib_base.utils.download.FileDownloadListener
import com.lansadex.lib_base.utils.download.FileDownloadUtils
import com.lansadex.lib_dialog.dialog.DialogBuilder
import com.lansadex.lib_permission.PermissionBuilder
import com.lansadex.module_host_bofangqi.databinding.ItemMusicHistoryBinding
import com.lansadex.module_media_controller.MediaControllerManager
import com.lansadex.module_media_data.MediaScanUtils
import com.lansadex.module_media_data.room.history.HistoryMediaItem
import com.lansadex.module_music_collecter.R
import com.lansadex.module_music_collecter.databinding.DialogMusicCollectedDownloadBinding

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The controller is read again at each bind and each click, so a row shows and acts on the
 * playback state as it was at that moment.
 */
class HistoryMusicAdapter(private val controllerManager: MediaControllerManager) :
    BindingRvAdapter<HistoryMediaItem, ItemMusicHistoryBinding>() {

    // Cover thumbnails by media id; a null value means the track has no cover
    private val covers = mutableMapOf<Long, Bitmap?>()
    override fun onBind(
        binding: ItemMusicHistoryBinding,
        item: HistoryMediaItem,
        position: Int,
    ) {
        val context = binding.root.context
        // containsKey, not a null check, tells a cached "no cover" apart from a track not yet
        // scanned, so tracks without art are not scanned again on every rebind.
        if (covers.containsKey(item.id)) {
            val bitmap = covers[item.id] ?: BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.music_import_no_cover
            )
            binding.itemCover.setImageBitmap(bitmap)
        } else {
            // The thumbnail is fetched at 100x100 while the row is being bound; whatever comes
            // back, null included, is cached under the id.
            val audioThumbnail = MediaScanUtils.getAudioThumbnail(
                context,
                item.id,
                Size(100, 100)
            )
            covers[item.id] = audioThumbnail
            binding.itemCover.setImageBitmap(audioThumbnail ?: BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.music_import_no_cover
            ))
        }
        binding.itemTitle.text = item.title
        // A zero duration hides the view, but its text is still set, so a recycled row never keeps
        // an old value.
        binding.itemDuration.visibility =
            if (item.duration == 0L) View.GONE else View.VISIBLE
        binding.itemDuration.text = DateTimeUtils.toTime(item.duration)
        // The button is selected only when this row is the current item and is playing; for
        // example, if the current id is 5 and playback is paused, row 5 is unselected and a tap on
        // it takes the play() branch.
        binding.itemPlay.isSelected = item.id == controllerManager.mediaID &&
                controllerManager.isPlaying
        binding.itemPlay.setOnClickListener {
            // The selected state set at bind time picks the action, so a row rebound after
            // playback changes flips between pause and play; another row's item is queued.
            if (it.isSelected) {
                controllerManager.pause()
            } else if (item.id == controllerManager.mediaID) {
                controllerManager.play()
            } else {
                controllerManager.addMediaItem(item.toMediaItem())
            }
        }
        binding.itemDownload.setOnClickListener {
            val context = it.context
            download(context, item)
        }
    }

    /**
     * The dialog opens only in the granted callback; nothing here handles a denial.
     */
    private fun download(context: Context, item: HistoryMediaItem) {
        val builder = PermissionBuilder(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .setMessage(
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                "用于存储音频文件"
            )
            .onGranted {
                downloadDialog(context, item)
            }
        builder.build(context)
    }

    /**
     * The dialog is built with a 65 horizontal margin and cannot be cancelled from outside, so
     * tvCancel is its only exit.
     */
    private fun downloadDialog(context: Context, item: HistoryMediaItem) {
        val builder = DialogBuilder(context)
            .setMarginHorizontal(65)
            .setIsCancelable(false)
        val customDialogBuilder =
            builder.createCustomDialogBuilder<DialogMusicCollectedDownloadBinding>()
                .onBind2 { binding, dialog ->
                var job: Job? = null
                // Only one of job and info is set, depending on the branch taken below; the other
                // stays null, so the cancel button stops only the work that was started.
                var info: String? = null
                // A non-blank path means a local file exists and is copied; otherwise the item's
                // uri is handed to the download queue and saved under its file name in the
                // download folder.
                if (item.path.isNotBlank()) {
                    // The copy runs in a Main-dispatcher scope, which lets the listener callbacks
                    // write to the dialog views directly.
                    job = CoroutineScope(Dispatchers.Main).launch {
                        // The target keeps the source's last path segment; for example,
                        // "/sdcard/a/song.mp3" becomes song.mp3 inside the music folder.
                        FileUtils.copyFile(
                            item.path,
                            File(
                                FileUtils.musicFile,
                                item.path.substringAfterLast("/")
                            ), object : OnProgressListener {
                                override fun onCopyProgressUpdate(
                                    index: Int,
                                    progress: Float,
                                    copiedBytes: Long,
                                    totalBytes: Long,
                                    speed: Float,
                                    remainingTime: Float
                                ) {
                                    // progress is a fraction and toInt truncates; for example,
                                    // 0.456 shows "45%".
                                    binding.tvProgress.text =
                                        "保存中...${(progress * 100).toInt()}%"
                                }

                                override fun onCopySuccess(
                                    index: Int,
                                    inputPath: String,
                                    outputPath: String
                                ) {
                                    // Registers the new file with the media store so other apps
                                    // can see it.
                                    MediaUtils.notifyMedia(context, outputPath)
                                    binding.ivIcon.setImageResource(R.mipmap.pic_xiazaichenggong)
                                    val stringBuilder = SpannableStringBuilder()
                                    stringBuilder.append("保存成功,保存位置:")
                                    val clickSpan =
                                        object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                val textView =
                                                    widget as TextView
                                                // Clears the tap highlight that LinkMovementMethod
                                                // would otherwise draw over the span.
                                                textView.highlightColor =
                                                    Color.TRANSPARENT
                                                val context =
                                                    textView.context
                                                openFileInFileManager(
                                                    context,
                                                    outputPath
                                                )
                                            }

                                        }
                                    // start marks the end of the label, so the span covers only
                                    // the path and not the "saved" text in front of it.
                                    val start = stringBuilder.length
                                    // Only the displayed text drops the prefix; for example,
                                    // "/storage/emulated/0/Music/a.mp3" is shown as
                                    // "/Music/a.mp3", while the click still opens the full
                                    // outputPath.
                                    stringBuilder.append(
                                        outputPath.removePrefix("/storage/emulated/0")
                                    )
                                    stringBuilder.setSpan(
                                        clickSpan,
                                        start,
                                        stringBuilder.length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )

                                    binding.tvProgress.text =
                                        SpannedString(stringBuilder)
                                    // Without this movement method the ClickableSpan receives no
                                    // taps.
                                    binding.tvProgress.movementMethod =
                                        LinkMovementMethod.getInstance()
                                }

                                override fun onFail(throwable: Throwable) {
                                    binding.tvProgress.text = "保存失败"
                                }

                            })
                    }
                } else {
                    // The returned string identifies the queued job and is the handle that
                    // cancelJob takes.
                    info = FileDownloadUtils.addDownloadJob(
                        item.uri.toString(),
                        File(FileUtils.downloadFile, item.fileName),
                        object : FileDownloadListener {
                            // Here the percentage already arrives as an integer, unlike the
                            // fraction in the copy branch.
                            override fun onProgressUpdate(percentage: Int) {
                                binding.tvProgress.text = "保存中...${percentage}%"
                            }

                            override fun onFail(throwable: Throwable) {
                                binding.tvProgress.text = "保存失败"
                            }

                            // Handles success the same way as the copy branch: registers the file
                            // with the media store, shows the success icon and shows the path as a
                            // link.
                            override fun onSuccess(path: String) {
                                MediaUtils.notifyMedia(context, path)
                                binding.ivIcon.setImageResource(R.mipmap.pic_xiazaichenggong)
                                val stringBuilder = SpannableStringBuilder()
                                stringBuilder.append("保存成功,保存位置:")
                                val clickSpan =
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            val textView =
                                                widget as TextView
                                            textView.highlightColor =
                                                Color.TRANSPARENT
                                            val context =
                                                textView.context
                                            openFileInFileManager(context, path)
                                        }

                                    }
                                val start = stringBuilder.length
                                stringBuilder.append(
                                    path.removePrefix("/storage/emulated/0")
                                )
                                stringBuilder.setSpan(
                                    clickSpan,
                                    start,
                                    stringBuilder.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )

                                binding.tvProgress.text =
                                    SpannedString(stringBuilder)
                                binding.tvProgress.movementMethod =
                                    LinkMovementMethod.getInstance()
                            }
                        })
                }
                // Stops whichever job is running before dismissing; because the dialog is not
                // cancelable, this is the only way to stop the work and close it.
                binding.tvCancel.setOnClickListener {
                    job?.cancel()
                    info?.let {
                        FileDownloadUtils.cancelJob(it)
                    }
                    dialog.dismiss()
                }
            }
        customDialogBuilder.show()
    }

    /**
     * Builds a view intent for a FileProvider uri under the authority packageName + ".provider",
     * which has to match a provider declared in the app for getUriForFile to succeed. runCatching
     * swallows anything thrown here, such as a path outside the provider's roots, so a failure
     * just does nothing.
     */
    fun openFileInFileManager(context: Context, filePath: String) {
        runCatching {
            val file = File(filePath) // 目标文件的绝对路径

            // A file that no longer exists is silently skipped.
            if (file.exists()) {
                val intent = Intent(Intent.ACTION_VIEW)

                // 使用 FileProvider 获取文件的 URI
                val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                intent.data = uri
                // The receiving app can read the content uri only because of this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 临时授权读取权限

                // 检查是否有应用可以响应该 Intent
                val packageManager = context.packageManager
                val activities =
                    packageManager.queryIntentActivities(intent, 0)
                // Launches only when some activity resolves the intent, which avoids an exception
                // when no viewer is installed.
                if (activities.isNotEmpty()) {
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * A row tap pauses only when this item is current and playing. In every other case, including
     * the current item while paused, it calls addMediaItem, whereas the play button calls play()
     * for the paused current item.
     */
    override fun setExtraOnClickEvent(item: HistoryMediaItem, position: Int) {
        if (item.id != controllerManager.mediaID || !controllerManager.isPlaying) {
            controllerManager.addMediaItem(item.toMediaItem())
        } else {
            controllerManager.pause()
        }
    }
}
