/*
 * Shows the user's collected songs in a list and keeps it in step with the database and the shared
 * media controller. initView sets up the ad, bars, adapter and playback preview, then collectFlow
 * starts three coroutines. The first replaces the whole list each time the collected-items query
 * emits. The other two run only while the screen is resumed: they redraw the rows and preview on
 * each metadata or play-state change, and each metadata emission also records the current item in
 * play history. Rows are never edited in place; deletions go to the repository, and the list
 * changes only through the query flow.
 */
package com.lansadex.module_music_collecter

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
import com.lansadex.module_media_data.room.collected.CollectedMediaItem
import com.lansadex.module_media_data.room.collected.CollectedMediaItemRepository
import com.lansadex.module_media_data.room.history.HistoryMediaItemRepository
import com.lansadex.module_media_data.room.toHistoryMediaItem
import com.lansadex.module_music_collecter.adapter.CollectedMusicAdapter
import com.lansadex.module_music_collecter.databinding.ActivityMusicCollectedBinding
import com.lansadex.module_music_player.MusicPlayerActivity
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject

class CollectedMusicActivity :
    BaseActivity<BaseViewModel, ActivityMusicCollectedBinding>(ActivityMusicCollectedBinding::inflate) {

    private val mediaControllerViewModel: MediaControllerViewModel by inject()

    override fun initView() {
        initInformationFlowAd(binding.ad)
        changeBarState { barState -> barState.copy(isNeedFullScreen = true) }
        setTopView(binding.titleBar)

        setBottomViewPadding(binding.musicControllerPreview)

        // The adapter and the preview share one controller, so both reflect the same playback.
        val controller = mediaControllerViewModel.controller

        // Must run before collectFlow, because the collectors read the lateinit adapter and would
        // throw if it were still unassigned.
        initAdapter(controller)
        binding.musicControllerPreview.setController(controller)
        initButton()

        collectFlow()
    }

    /**
     * Assigned once in initAdapter.
     */
    private lateinit var adapter: CollectedMusicAdapter

    private fun initAdapter(controllerManager: MediaControllerManager) {
        // deleteEvent is handed over as the row delete callback, and clicking any row opens the
        // player screen.
        adapter = CollectedMusicAdapter(controllerManager, ::deleteEvent).apply {
            setOnClickListener {
                goActivity(MusicPlayerActivity::class.java)
            }
        }
        adapter.setEmptyView(R.layout.item_music_collecter_empty)
        binding.collectedRecyclerView.adapter = adapter
    }

    private fun collectFlow() {
        launch {
            // Each emitted list replaces the adapter data wholesale; an empty list shows the empty
            // layout set just below.
            CollectedMediaItemRepository.getQueryAllFlow().collectLatest { allCollected ->
                adapter.setNewData(allCollected)
            }
        }
        launch {
            // Collection stops when the screen leaves RESUMED and restarts on return, so paused
            // screens apply no updates.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mediaControllerViewModel.metadata.collect { metadata ->
                    adapter.notifyDataSetChanged()
                    // The view update runs on the main thread, while the JSON parsing and database
                    // insert below run on the IO dispatcher.
                    withMain { binding.musicControllerPreview.updateState(metadata) }
                    withIO {
                        // The current item is stored as JSON in the metadata extras; record it in the history
                        val json = metadata.mediaMetadata.extras?.getString("item")
                        // An emission without an item extra records nothing in history.
                        if (json != null) {
                            val uriAdapter: TypeAdapter<Uri> = UriTypeAdapter()
                            val uriType = object : TypeToken<Uri>() {}.type
                            val itemType = object : TypeToken<MediaItem>() {}.type
                            val builder = GsonBuilder()
                            // Uri values inside the MediaItem JSON are read through
                            // UriTypeAdapter.
                            builder.registerTypeAdapter(uriType, uriAdapter)
                            val current: MediaItem = try {
                                builder.create().fromJson(json, itemType)
                            } catch (e: JsonSyntaxException) {
                                // Rethrows with a message naming the target class, keeping the
                                // original exception as the cause.
                                throw JsonSyntaxException(
                                    "Json syntax error while converting to " + MediaItem::class.java.simpleName,
                                    e
                                )
                            }
                            // Called once for each metadata emission that carries a parseable
                            // item.
                            HistoryMediaItemRepository.insert(current.toHistoryMediaItem())
                        }
                    }
                }
            }
        }
        launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Scoped to RESUMED like the metadata collector.
                mediaControllerViewModel.playState.collect { state ->
                    adapter.notifyDataSetChanged()
                    binding.musicControllerPreview.updateState(state)
                }
            }
        }
    }

    private fun initButton() {

    }

    private fun deleteEvent(mediaItem: CollectedMediaItem) {
        // Closes the recycler's open menu first, then deletes the item on the IO dispatcher.
        binding.collectedRecyclerView.closeMenu()
        launchIO { CollectedMediaItemRepository.delete(mediaItem) }
    }

}
