/*
 * Binds collected media items to rows and acts on the rows' buttons. Play state is read from
 * MediaControllerManager: a row shows as playing only when its id matches mediaID while playback
 * runs, and a row tap either pauses that item or hands it to the controller. Download first goes
 * through PermissionBuilder; once the permission is granted, a dialog copies the item's file into
 * FileUtils.musicFile on a main-thread coroutine, shows the progress, and then shows the saved
 * path as a link that opens the file. Delete passes the item to deleteEvent and does nothing else
 * here.
 */
package com.lansadex.module_music_collecter.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import com.lansadex.module_media_data.room.collected.CollectedMediaItem
import com.lansadex.module_music_collecter.R
import com.lansadex.module_music_collecter.databinding.DialogMusicCollectedDownloadBinding
import com.lansadex.module_music_collecter.databinding.ItemMusicCollectedBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * The collected items: a tap plays one (or pauses the playing one), download saves its file to the
 * music folder and delete hands it to deleteEvent.
 */
class CollectedMusicAdapter(
    private val controllerManager: MediaControllerManager,
    private val deleteEvent: (CollectedMediaItem) -> Unit,
) : BindingRvAdapter<CollectedMediaItem, ItemMusicCollectedBinding>() {

    /** Covers by item id; a stored null means the item has none. */
    private val covers = mutableMapOf<Long, Bitmap?>()

    override fun onBind(binding: ItemMusicCollectedBinding, item: CollectedMediaItem, position: Int) {
        val context = binding.root.context
        // getOrPut calls getAudioThumbnail only when the map has no non-null cover for this id, so
        // a cover that was found is read once per item id.
        val cover = covers.getOrPut(item.id) {
            MediaScanUtils.getAudioThumbnail(context, item.id, Size(100, 100))
        }
        // An item without a cover shows the bundled no-cover image, which is decoded again on each
        // bind.
        binding.itemCover.setImageBitmap(
            cover ?: BitmapFactory.decodeResource(context.resources, R.mipmap.music_import_no_cover)
        )
        binding.itemTitle.text = item.title
        binding.itemDuration.text = item.duration.toTime()
        // Both checks are needed: the current item shows as selected only while it plays, so a
        // paused current item shows unselected.
        binding.itemPlay.isSelected = controllerManager.mediaID == item.id && controllerManager.isPlaying
        // Listeners are set on every bind because rows are reused for other items; each listener
        // captures this bind's item.
        binding.itemDownload.setOnClickListener { download(it, item) }
        binding.itemDelete.setOnClickListener { deleteEvent(item) }
    }

    override fun setExtraOnClickEvent(item: CollectedMediaItem, position: Int) {
        // Pauses only when this item is the one now playing; any other case, including the current
        // item while paused, converts the item with toMediaItem and passes it to addMediaItem.
        if (controllerManager.mediaID == item.id && controllerManager.isPlaying) {
            controllerManager.pause()
        } else {
            controllerManager.addMediaItem(item.toMediaItem())
        }
    }

    private fun download(view: View, item: CollectedMediaItem) {
        // The dialog is opened only from onGranted, so it waits until the permission is held; when
        // the permission is already held, build runs it at once.
        PermissionBuilder(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .setMessage(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE, "用于存储音频文件")
            .onGranted { downloadDialog(view, item) }
            .build(view.context)
    }

    private fun downloadDialog(view: View, item: CollectedMediaItem) {
        DialogBuilder(view.context)
            .setMarginHorizontal(65)
            .setIsCancelable(false)
            .createCustomDialogBuilder<DialogMusicCollectedDownloadBinding>()
            .onBind2 { binding, dialog ->
                val job = CoroutineScope(Dispatchers.Main).launch {
                    // The copy keeps the source's file name: for path /a/b/song.mp3 the target is
                    // song.mp3 inside FileUtils.musicFile.
                    val file = File(FileUtils.musicFile, item.path.substringAfterLast("/"))
                    FileUtils.copyFile(item.path, file, object : OnProgressListener {
                        override fun onCopyProgressUpdate(
                            index: Int,
                            progress: Float,
                            copiedBytes: Long,
                            totalBytes: Long,
                            speed: Float,
                            remainingTime: Float,
                        ) {
                            // progress is a fraction and toInt truncates, so 0.456 shows as 45%.
                            binding.tvProgress.text = "保存中..." + (progress * 100).toInt() + "%"
                        }

                        override fun onCopySuccess(index: Int, inputPath: String, outputPath: String) {
                            MediaUtils.notifyMedia(view.context, outputPath)
                            binding.ivIcon.setImageResource(R.mipmap.pic_xiazaichenggong)
                            val builder = SpannableStringBuilder("保存成功,保存位置:")
                            // start marks where the path begins, so only the path becomes
                            // clickable and the label before it does not.
                            val start = builder.length
                            // Only the shared-storage prefix is dropped for display, e.g.
                            // /storage/emulated/0/Music/a.mp3 shows as /Music/a.mp3; a click still
                            // opens the full outputPath.
                            builder.append(outputPath.removePrefix("/storage/emulated/0"))
                            builder.setSpan(object : ClickableSpan() {
                                // Clearing highlightColor keeps the tapped link from staying
                                // highlighted.
                                override fun onClick(widget: View) {
                                    (widget as TextView).highlightColor = Color.TRANSPARENT
                                    openFileInFileManager(widget.context, outputPath)
                                }
                            }, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            binding.tvProgress.text = builder
                            // Without LinkMovementMethod, the TextView would not pass taps to the
                            // ClickableSpan.
                            binding.tvProgress.movementMethod = LinkMovementMethod.getInstance()
                        }

                        override fun onFail(throwable: Throwable) {
                            // On failure only the text changes; the dialog stays open until
                            // tvCancel is pressed.
                            binding.tvProgress.text = "保存失败"
                        }
                    })
                }
                // Cancels the coroutine running the copy, then dismisses the dialog.
                binding.tvCancel.setOnClickListener {
                    job.cancel()
                    dialog.dismiss()
                }
            }
            .show()
    }

    /** Opens the saved file in an app that views it, if there is one. */
    private fun openFileInFileManager(context: Context, filePath: String) {
        // runCatching drops any exception, such as FileProvider rejecting a path outside its
        // configured roots, so a failed open does nothing.
        runCatching {
            val file = File(filePath)
            if (file.exists()) {
                // The content URI uses the authority packageName.provider; the read flag lets the
                // receiving app open it.
                val intent = Intent(Intent.ACTION_VIEW)
                    .setData(FileProvider.getUriForFile(context, "${context.packageName}.provider", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Starts an activity only when some app resolves the intent, so the call never
                // reaches startActivity with no handler.
                if (context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                    context.startActivity(intent)
                }
            }
        }
    }
}
