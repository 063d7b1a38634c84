/*
 * Shows an import screen that lists local audio and lets the user preview a clip or import it into
 * the imported-media store. When audio read permission is already held, the stored imported items
 * are read on an IO coroutine, and the scan then runs on the main side with their ids left out.
 * Without permission, the empty view waits for a tap, asks for permission and scans with no
 * filter. Each scanned item goes straight into the adapter as the scan reports it. One
 * MediaPlayManager is shared by preview taps, the import callback and onDestroy.
 */
package com.lansadex.module_music_importer

import android.Manifest.permission.READ_MEDIA_AUDIO
import android.widget.TextView
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.utils.MediaPlayManager
import com.lansadex.lib_permission.PermissionBuilder
import com.lansadex.lib_permission.XXPermission
import com.lansadex.module_media_data.MediaScanUtils
import com.lansadex.module_media_data.room.imported.ImportedMediaItem
import com.lansadex.module_media_data.room.imported.ImportedMediaItemRepository
import com.lansadex.module_media_data.room.toImportedMediaItem
import com.lansadex.module_music_importer.adapter.ImportMusicAdapter
import com.lansadex.module_music_importer.databinding.ActivityMusicImportBinding

class ImportMusicActivity : BaseActivity<BaseViewModel, ActivityMusicImportBinding>(ActivityMusicImportBinding::inflate) {

    private var emptyTextView: TextView? = null

    /**
     * Assigned in initView, so onDestroy relies on initView having run first.
     */
    private lateinit var mediaPlayManager: MediaPlayManager

    override fun initView() {
        initInformationFlowAd(binding.ad)

        changeBarState {
            copy(navigationBarColor = "#EAEAEA")
        }

        mediaPlayManager = MediaPlayManager()

        // The import callback stops any preview, then converts the item and inserts it on an IO
        // coroutine.
        val adapter = ImportMusicAdapter {
            mediaPlayManager.stop()
            launchIO {
                it.toImportedMediaItem()
                    .let { ImportedMediaItemRepository.insert(it) }
            }
        }
        adapter.setOnClickListener2 { mediaItem, position ->
            if (adapter.current == position) {
                adapter.setIsPlaying(null)
                mediaPlayManager.stop()
            } else {
                // Both listeners are set again before each setup, so playback starts only once the
                // clip is prepared and the marker clears when the clip ends.
                mediaPlayManager.setOnCompletionListener {
                    adapter.setIsPlaying(null)
                }
                mediaPlayManager.setOnPreparedListener {
                    mediaPlayManager.play()
                }
                adapter.setIsPlaying(position)
                mediaPlayManager.setup(this@ImportMusicActivity, mediaItem.uri)
            }
        }

        adapter.setEmptyView(R.layout.item_music_import_empty)
        adapter.bindEmpty { v ->
            emptyTextView = v.findViewById(R.id.text)
            emptyTextView?.text = "点击扫描本地音乐"
            v.setOnClickListener {
                PermissionBuilder(READ_MEDIA_AUDIO)
                    .onGranted {
                        scanAudio(adapter)
                    }
                    .build(it.context)
            }
        }

        binding.importRecyclerView.adapter = adapter

        // Without permission there is no automatic scan, and the empty view's tap asks for
        // permission instead.
        if (XXPermission.checkPermission(this, READ_MEDIA_AUDIO)) {
            emptyTextView?.text = "正在扫描本地音乐"
            launchIO {
                val importedMediaItems = ImportedMediaItemRepository.queryAll()

                withMain {
                    scanAudio(adapter, importedMediaItems)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayManager.stop()
    }

    fun scanAudio(adapter: ImportMusicAdapter, filterItem: List<ImportedMediaItem>? = null) {
        // ids of already imported items are left out of the scan results
        val filterSet = filterItem?.map { it.id }?.toSet()

        MediaScanUtils.scanAudio(this@ImportMusicActivity,
            filterDuration = 30 * 1000L,
            countCallback = {
                if (it == 0) {
                    emptyTextView?.text = "扫描结果为空"
                }
            },
            event = { mediaItem ->
                if (filterSet?.contains(mediaItem.id) == false || filterSet == null) {
                    adapter.addData(mediaItem)
                }
            })
    }
}
