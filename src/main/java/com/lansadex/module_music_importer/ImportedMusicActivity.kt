/*
 * Shows the imported tracks and a mini player preview, and keeps both in step with the controller
 * held by the injected MediaControllerViewModel. initView gives that controller to the adapter and
 * the preview, then starts three coroutines. One mirrors the imported-item repository into the
 * list. The other two run only while the activity is resumed and redraw the list and preview when
 * metadata or play state changes. Each metadata update also parses the track from its extras and
 * stores it in play history, and deleting a row removes it from the repository.
 */
package com.lansadex.module_music_importer

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.module_media_controller.MediaControllerManager
import com.lansadex.module_media_controller.MediaControllerViewModel
import com.lansadex.module_media_data.UriTypeAdapter
import com.lansadex.module_media_data.media.MediaItem
import com.lansadex.module_media_data.room.history.HistoryMediaItemRepository
import com.lansadex.module_media_data.room.imported.ImportedMediaItem
import com.lansadex.module_media_data.room.imported.ImportedMediaItemRepository
import com.lansadex.module_media_data.room.toHistoryMediaItem
import com.lansadex.module_music_importer.adapter.ImportedMusicAdapter
import com.lansadex.module_music_importer.databinding.ActivityMusicImportImportedBinding
import com.lansadex.module_music_player.MusicPlayerActivity
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject

class ImportedMusicActivity : BaseActivity<BaseViewModel, ActivityMusicImportImportedBinding>(
    ActivityMusicImportImportedBinding::inflate
) {

    private val mediaControllerViewModel: MediaControllerViewModel by inject()
    private lateinit var adapter: ImportedMusicAdapter

    /**
     * initAdapter must run before collectFlow because the collectors use the lateinit adapter,
     * which throws if it is read before assignment.
     */
    override fun initView() {
        initInformationFlowAd(binding.ad)

        changeBarState {
            it.copy(isTransparent = true)
        }
        setTopView(binding.titleBar)
        setBottomViewPadding(binding.musicControllerPreview)

        val controllerManager = mediaControllerViewModel.controller
        initAdapter(controllerManager)
        binding.musicControllerPreview.setController(controllerManager)
        initButton()
        collectFlow()
    }

    private fun initAdapter(controllerManager: MediaControllerManager) {
        // The adapter's delete callback passes the row's ImportedMediaItem to deleteEvent.
        adapter = ImportedMusicAdapter(controllerManager) {
            deleteEvent(it)
        }
        adapter.setOnClickListener {
            goActivity(MusicPlayerActivity::class.java)
        }
        adapter.setEmptyView(R.layout.item_music_import_empty)
        binding.importedRecyclerView.setAdapter(adapter)
    }

    private fun collectFlow() {
        launch {
            // Each new query result replaces the adapter's data, so deletions made in deleteEvent
            // show up here without a manual refresh.
            ImportedMediaItemRepository.getQueryAllFlow().collectLatest { adapter.setNewData(it) }
        }
        launch {
            // repeatOnLifecycle cancels this collection when the activity drops below RESUMED and
            // restarts it on resume, so background metadata changes neither redraw the list nor
            // write history.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mediaControllerViewModel.metadata.collect { metaData ->
                    adapter.notifyDataSetChanged()
                    withMain {
                        binding.musicControllerPreview.updateState(metaData)
                    }
                    // Record the current track in the play history
                    withIO {
                        // Only metadata whose extras hold an "item" string is recorded; other
                        // updates skip the history step.
                        metaData.mediaMetadata.extras?.getString("item")?.let { item ->
                            val mediaItem = try {
                                // The Uri adapter is registered so that Uri fields inside
                                // MediaItem are read through UriTypeAdapter.
                                GsonBuilder()
                                    .registerTypeAdapter(object : TypeToken<Uri>() {}.type, UriTypeAdapter())
                                    .create()
                                    .fromJson<MediaItem>(item, object : TypeToken<MediaItem>() {}.type)
                            } catch (e: JsonSyntaxException) {
                                // Rethrown with a message naming the target class and keeping the
                                // original as its cause; nothing in this method catches it.
                                throw JsonSyntaxException(
                                    "Json syntax error while converting to " + MediaItem::class.java.simpleName,
                                    e
                                )
                            }
                            val historyItem = mediaItem.toHistoryMediaItem()
                            // Runs once for every metadata emission that carries an item, so
                            // repeated emissions for one track each call insert.
                            HistoryMediaItemRepository.insert(historyItem)
                        }
                    }
                }
            }
        }
        launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Every play-state change redraws all rows and updates the preview.
                mediaControllerViewModel.playState.collect {
                    adapter.notifyDataSetChanged()
                    binding.musicControllerPreview.updateState(it)
                }
            }
        }
    }

    private fun initButton() {
        binding.titleBar.setRightTextClick {
            goActivity(ImportMusicActivity::class.java)
        }
    }

    private fun deleteEvent(item: ImportedMediaItem) {
        // The swipe menu is closed on the calling thread first, and then the delete moves to IO.
        binding.importedRecyclerView.closeMenu()
        launchIO {
            ImportedMediaItemRepository.delete(item)
        }
    }
}
