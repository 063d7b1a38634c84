/*
 * Lists imported audio rows with cached thumbnails, titles and durations, and ties them to a
 * shared MediaControllerManager. Each row's play state is read from the controller's mediaID and
 * isPlaying, and tapping a row either pauses playback or hands the item to the controller. The
 * delete button only forwards the item to deleteEvent, so changing the list is left to the caller.
 * The download button asks for MANAGE_EXTERNAL_STORAGE, then opens a dialog that copies the file
 * into FileUtils.musicFile and shows progress. On success it shows the saved path as a link that
 * opens the file in another app through a FileProvider URI.
 */
package com.lansadex.module_music_importer.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.listener.OnProgressListener
import com.lansadex.lib_base.utils.DateTimeUtils.toTime
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.lib_base.utils.MediaUtils
import com.lansadex.lib_dialog.dialog.DialogBuilder
import com.lansadex.lib_permission.PermissionBuilder
import com.lansadex.module_media_controller.MediaControllerManager
import com.lansadex.module_media_data.MediaScanUtils
import com.lansadex.module_media_data.room.imported.ImportedMediaItem
import com.lansadex.module_music_importer.R
import com.lansadex.module_music_importer.databinding.DialogMusicImportDownloadBinding
import com.lansadex.module_music_importer.databinding.ItemMusicImportImportedBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ImportedMusicAdapter(
    private val controllerManager: MediaControllerManager,
    private val deleteEvent: (ImportedMediaItem) -> Unit,
) :
    BindingRvAdapter<ImportedMediaItem, ItemMusicImportImportedBinding>() {

    /**
     * Same rule as the import list: a stored null marks an id with no thumbnail, so it is not
     * looked up again.
     */
    private val covers = mutableMapOf<Long, Bitmap?>()

    override fun onBind(
        binding: ItemMusicImportImportedBinding,
        item: ImportedMediaItem,
        position: Int,
    ) {
        val context = binding.root.context

        if (covers.containsKey(item.id)) {
            binding.itemCover.setImageBitmap(covers[item.id]
                ?: BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.music_import_no_cover
                ))
        } else {
            val image =
                MediaScanUtils.getAudioThumbnail(context, item.id, Size(100, 100))
            covers[item.id] = image
            binding.itemCover.setImageBitmap(image ?: BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.music_import_no_cover
            ))
        }

        binding.itemTitle.text = item.title
        binding.itemDuration.text = item.duration.toTime()
        // Shown as playing only when this item is the controller's current media and playback is
        // running; a paused current item is drawn unselected.
        binding.itemPlay.isSelected =
            (controllerManager.mediaID == item.id) && controllerManager.isPlaying

        binding.itemDownload.setOnClickListener { download(it, item) }
        binding.itemDelete.setOnClickListener {
            deleteEvent(item)
        }

    }

    /**
     * Row tap handler: it pauses when this item is playing. In every other case, including a
     * paused current item, it passes the item to addMediaItem.
     */
    override fun setExtraOnClickEvent(item: ImportedMediaItem, position: Int) {
        if (controllerManager.mediaID == item.id && controllerManager.isPlaying) {
            // 暂停
            controllerManager.pause()
        } else {
            // 播放
            controllerManager.addMediaItem(item.toMediaItem())
        }
    }

    private fun download(view: View, item: ImportedMediaItem) {
        // downloadDialog runs only from the onGranted callback, so nothing is copied without the
        // permission.
        PermissionBuilder(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .setMessage(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE, "用于存储音频文件")
            .onGranted {
                downloadDialog(view, item)
            }
            .build(view.context)
    }

    private fun downloadDialog(view: View, item: ImportedMediaItem) {
        // Because the dialog cannot be cancelled, the cancel button is the only way to close it,
        // and that button also cancels the copy job.
        DialogBuilder(view.context)
            .setMarginHorizontal(65)
            .setIsCancelable(false)
            .createCustomDialogBuilder<DialogMusicImportDownloadBinding>()
            .onBind2 { binding, dialog ->
                val job = CoroutineScope(Dispatchers.Main).launch {
                    // The copy keeps the source file name, e.g. a path ending in "/song.mp3" is
                    // saved as song.mp3 inside FileUtils.musicFile.
                    val file = File(
                        FileUtils.musicFile,
                        item.path.substringAfterLast("/")
                    )
                    val listener = object : OnProgressListener {
                        override fun onCopyProgressUpdate(
                            index: Int,
                            progress: Float,
                            copiedBytes: Long,
                            totalBytes: Long,
                            speed: Float,
                            remainingTime: Float,
                        ) {
                            // Progress is used as a fraction and truncated, e.g. 0.456 is shown as
                            // 45%.
                            binding.tvProgress.text = "保存中..." + (progress * 100).toInt() + "%"
                        }

                        override fun onCopySuccess(
                            index: Int,
                            inputPath: String,
                            outputPath: String,
                        ) {

                            MediaUtils.notifyMedia(view.context, outputPath)

                            binding.ivIcon.setImageResource(R.mipmap.pic_xiazaichenggong)
                            val builder = SpannableStringBuilder()
                            builder.append("保存成功,保存位置:")
                            val clickableSpan = object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // 处理文件位置点击事件
                                    (widget as TextView).highlightColor = Color.TRANSPARENT
                                    // The full outputPath is opened, not the shortened text shown
                                    // on screen.
                                    openFileInFileManager(
                                        widget.context,
                                        outputPath
                                    )
                                }
                            }
                            // start marks where the path begins, so only the path, not the label
                            // before it, is covered by the clickable span.
                            val start = builder.length
                            // The shown path drops the storage prefix, e.g.
                            // "/storage/emulated/0/Music/song.mp3" is displayed as
                            // "/Music/song.mp3".
                            builder.append(outputPath.removePrefix("/storage/emulated/0"))
                            builder.setSpan(
                                clickableSpan,
                                start,
                                builder.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            binding.tvProgress.text = SpannedString(builder)
                            // Without LinkMovementMethod the TextView does not pass taps to the
                            // ClickableSpan.
                            binding.tvProgress.movementMethod =
                                LinkMovementMethod.getInstance() // 启用链接点击

                        }

                        override fun onFail(throwable: Throwable) {
                            binding.tvProgress.text = "保存失败"
                        }
                    }
                    // The copy is launched on the Main dispatcher, and the listener callbacks
                    // write directly to the dialog's views.
                    FileUtils.copyFile(item.path, file, listener)
                }
                binding.tvCancel.setOnClickListener {
                    // The job is cancelled before the dialog closes.
                    job.cancel()
                    dialog.dismiss()
                }
            }
            .show()
    }

    fun openFileInFileManager(context: Context, filePath: String) {
        // Any exception, such as getUriForFile rejecting a path outside the provider's configured
        // roots, is swallowed, so the tap then does nothing.
        kotlin.runCatching {
            val file = File(filePath)
            // If the file no longer exists, nothing happens.
            if (file.exists()) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // The authority must match a FileProvider declared as the package name plus
                    // ".provider".
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.provider",
                        file
                    )
                    data = uri
                    // Grants the receiving app read access to the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val packageManager = context.packageManager
                val activities = packageManager.queryIntentActivities(intent, 0)
                // startActivity is called only when some activity can handle the intent; otherwise
                // it would throw ActivityNotFoundException.
                if (activities.isNotEmpty()) {
                    context.startActivity(intent)
                }
            }
        }
    }
}
