/*
 * Shows the play history list, a mini player preview and shortcut buttons, all fed by a shared
 * media controller view model and the history repository. The history query flow is sorted newest
 * first and pushed into the adapter. Metadata changes redraw the list, update the preview and
 * parse the playing item from the metadata extras into a history row, which then reaches the list
 * through that same query flow. Play state changes redraw the list and preview as well. `initView`
 * must create the adapter before `collectFlow` starts the collectors that use it.
 */
package com.lansadex.module_host_bofangqi

import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.lib_base.widget.ShapeDrawable
import com.lansadex.lib_dialog.dialog.DialogBuilder
import com.lansadex.module_host_bofangqi.databinding.FragmentBofangqiBinding
import com.lansadex.module_media_data.UriTypeAdapter
import com.lansadex.module_media_data.media.MediaItem
import com.lansadex.module_media_data.room.history.HistoryMediaItemRepository
import com.lansadex.module_media_data.room.toHistoryMediaItem
import com.lansadex.module_music_collecter.CollectedMusicActivity
import com.lansadex.module_music_importer.ImportedMusicActivity
import com.lansadex.module_music_player.MusicPlayerActivity
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import com.lansadex.module_media_controller.MediaControllerViewModel

class BoFangQiFragment : BaseFragment<BaseViewModel, FragmentBofangqiBinding>(
    FragmentBofangqiBinding::inflate
) {
    /**
     * Injected through Koin; its `controller` is handed to both the adapter and the preview, so
     * they share one instance.
     */
    private val mediaControllerViewModel: MediaControllerViewModel by inject()
    /**
     * Assigned in `initView` before `collectFlow` runs; any collector that touched it earlier
     * would throw an uninitialized property error.
     */
    private lateinit var adapter: HistoryMusicAdapter
    override fun initView() {
        // Runs before `controller` is read on the next lines, so the value they get comes after
        // initialisation.
        mediaControllerViewModel.init()
        setTopView(binding.title)
        initInformationFlowAd(binding.ad)
        val controller = mediaControllerViewModel.controller
        adapter = HistoryMusicAdapter(controller)
        adapter.setOnClickListener {
            goActivity(MusicPlayerActivity::class.java)
        }
        // Shown whenever the history list is empty, for example right after the user clears it.
        adapter.setEmptyView(R.layout.item_music_import_empty)
        binding.historyRecyclerView.adapter = adapter
        binding.musicControllerPreview.setController(controller)
        initButton()
        collectFlow()
    }

    private fun initButton() {
        binding.tvZuijinbofang.setOnClickListener {
            DialogBuilder(requireContext())
                .createTipDialogBuilder()
                .setTitleText("提示")
                .setMessageText("清空后不可恢复\n是否确认情况")
                .setOkButtonTextColor(Color.parseColor("#333333"))
                .setOkButtonBackground(
                    ShapeDrawable(
                        Color.parseColor("#CC9867"),
                        Color.parseColor("#EDC7A5")
                    ).setCornerRadius(10f)
                )
                .setOkButtonClickListener {
                    // The delete runs off the main thread, and the adapter is not cleared here;
                    // the list only changes when the repository flow in `collectFlow` emits.
                    launchIO {
                        HistoryMediaItemRepository.deleteAll()
                    }
                }.show()
        }
        binding.iv1Bendiyinyue.setOnClickListener {
            goActivity(ImportedMusicActivity::class.java)
        }
        binding.iv2Wodeshoucang.setOnClickListener {
            goActivity(CollectedMusicActivity::class.java)
        }
    }

    private fun collectFlow() {
        launch {
            HistoryMediaItemRepository.getQueryAllFlow()
                .collectLatest {
                    // Newest entries go first; timestamps 5, 9, 7 are shown as 9, 7, 5.
                    // `collectLatest` drops unfinished work for an older emission when a newer one
                    // arrives.
                    adapter.setNewData(
                        it.sortedByDescending { mediaItem -> mediaItem.timestamp }
                    )
                }
        }
        launch {
            // Collection is cancelled when the view leaves RESUMED and restarted on resume, so no
            // metadata is handled while paused.
            viewLifecycleOwner.lifecycle
                .repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    mediaControllerViewModel.metadata.collect {
                        adapter.notifyDataSetChanged()
                        withMain {
                            binding.musicControllerPreview.updateState(
                                it
                            )
                        }
                        // Record the currently playing item in the play history
                        withIO {
                            // Nothing is recorded unless the extras hold an `item` string. `Uri`
                            // fields need the registered `UriTypeAdapter` to deserialize.
                            it.mediaMetadata.extras?.getString("item")?.let { itemJson ->
                                val typeToken = object : TypeToken<MediaItem>() {}.type
                                val item = try {
                                    GsonBuilder()
                                        .registerTypeAdapter(
                                            object : TypeToken<Uri>() {}.type,
                                            UriTypeAdapter()
                                        )
                                        .create().fromJson<MediaItem>(itemJson, typeToken)
                                } catch (exception: JsonSyntaxException) {
                                    // Rethrown with the target class name added to the message,
                                    // keeping the original exception as the cause.
                                    throw JsonSyntaxException(
                                        "Json syntax error while converting to ${MediaItem::class.java.simpleName}",
                                        exception
                                    )
                                }.toHistoryMediaItem()
                                // Runs once per metadata emission.
                                HistoryMediaItemRepository.insert(item)
                            }
                        }
                    }
                }
        }
        launch {
            viewLifecycleOwner.lifecycle
                .repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Same lifecycle-bound pattern as the metadata collector, but here the preview
                    // is updated without switching dispatchers.
                    mediaControllerViewModel.playState.collect {
                        adapter.notifyDataSetChanged()
                        binding.musicControllerPreview.updateState(it)
                    }
                }
        }
    }


}
