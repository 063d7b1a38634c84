/*
 * Shows the current track's cover, title, artist and progress, and sends user actions to a shared
 * media controller. initView wires the seek bar and buttons to the controller, then starts three
 * coroutines that collect play state, time updates and metadata from the injected view model while
 * the activity is resumed. The metadata collector also parses a JSON media item from the metadata
 * extras into mediaItem and passes it to the history repository. The collect button reads that
 * field, so it does nothing until metadata carrying an "item" extra has arrived.
 */
package com.lansadex.module_music_player

import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.utils.DateTimeUtils.toTime
import com.lansadex.module_media_controller.MediaControllerManager
import com.lansadex.module_media_controller.MediaControllerViewModel
import com.lansadex.module_media_data.MediaScanUtils
import com.lansadex.module_media_data.UriTypeAdapter
import com.lansadex.module_media_data.media.MediaItem
import com.lansadex.module_media_data.room.collected.CollectedMediaItemRepository
import com.lansadex.module_media_data.room.history.HistoryMediaItemRepository
import com.lansadex.module_media_data.room.toCollectedMediaItem
import com.lansadex.module_media_data.room.toHistoryMediaItem
import com.lansadex.module_music_player.databinding.ActivityMusicPlayerBinding
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import org.koin.android.ext.android.inject

class MusicPlayerActivity :
    BaseActivity<BaseViewModel, ActivityMusicPlayerBinding>(ActivityMusicPlayerBinding::inflate),
    Player.Listener {

    /**
     * Injected with Koin; its controller is read once at init, and its flows drive every later UI
     * update.
     */
    private val mediaControllerViewModel: MediaControllerViewModel by inject()

    /**
     * Set only when a metadata emission carries an "item" extra; while null, taps on the collect
     * icon are ignored.
     */
    private var mediaItem: MediaItem? = null

    override fun initView() {
        initInformationFlowAd(binding.ad)
        changeBarState { copy(navigationBarColor = "#EAEAEA") }

        // The same controller reference is handed to initProgress and initButton, so both act on
        // one player connection.
        mediaControllerViewModel.controller.run {
            initProgress(this)
            initButton(this)
        }

        initCollectFlow()
    }

    private fun initCollectFlow() {
        launch {
            // repeatOnLifecycle cancels the collection when the activity leaves RESUMED and
            // restarts it on return, so views are updated only in the foreground.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mediaControllerViewModel.playState.collect {
                    binding.ivPlay.isSelected = it.isPlaying
                }
            }
        }

        launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mediaControllerViewModel.timeUpdate.collect {
                    // Setting progress from code fires onProgressChanged with fromUser false, so
                    // these updates never loop back into seekTo.
                    binding.musicProgressBar.progress = it.currentPosition.toInt()
                    binding.tvCurrentDuration.text = it.currentPosition.toTime()
                }
            }
        }

        launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mediaControllerViewModel.metadata.collect { data ->
                    data.mediaID?.let { id ->
                        launchIO {
                            // The database check runs on the IO dispatcher; only the icon update
                            // is switched back to the main thread.
                            val isExist = CollectedMediaItemRepository.isExist(id)

                            withMain {
                                binding.titleBar.rightIconView.isSelected = isExist
                            }
                        }
                    }

                    data.mediaMetadata.run {
                        // Cover priority is artworkUri, then embedded artwork bytes, then a
                        // 1080x1080 thumbnail looked up by media ID, then the bundled no-cover
                        // image; with no media ID the previous cover stays.
                        if (artworkUri != null) {
                            binding.ivCover.setImageURI(artworkUri)
                        } else if (artworkData != null) {
                            val bitmap = BitmapFactory.decodeByteArray(
                                artworkData,
                                0,
                                artworkData!!.size
                            )

                            binding.ivCover.setImageBitmap(bitmap)
                        } else {
                            data.mediaID?.let { id ->
                                MediaScanUtils.getAudioThumbnail(
                                    this@MusicPlayerActivity,
                                    id,
                                    Size(1080, 1080)
                                ).run {
                                    binding.ivCover.setImageBitmap(
                                        this ?:
                                        BitmapFactory.decodeResource(
                                            resources,
                                            R.mipmap.music_player_no_cover
                                        )
                                    )
                                }
                            }
                        }

                        binding.run {
                            // Next and previous are disabled at the ends of the queue, as reported
                            // in the metadata.
                            ivNext.isEnabled = data.hasNext
                            ivPrev.isEnabled = data.hasPrev
                            tvDisplayName.text = title
                            tvArtist.text = artist
                            tvTotalDuration.text = data.duration.toTime()
                            // The seek bar max comes from the same duration value shown as total
                            // time, so positions from timeUpdate and drags map onto it directly.
                            musicProgressBar.max = data.duration.toInt()
                        }

                        // The item string is parsed with Gson, using UriTypeAdapter registered for
                        // Uri so that Uri fields can be read.
                        extras?.getString("item")?.let { item ->
                            // 解析 extras 中的媒体项 JSON
                            val uriAdapter: TypeAdapter<Uri> = UriTypeAdapter()
                            val uriType = object : TypeToken<Uri>() {}.type
                            val itemType = object : TypeToken<MediaItem>() {}.type
                            val builder = GsonBuilder()
                            builder.registerTypeAdapter(uriType, uriAdapter)
                            val parsed = try {
                                builder.create().fromJson<MediaItem>(item, itemType)
                            } catch (e: JsonSyntaxException) {
                                // Wraps the parse error with the target class name; nothing here
                                // catches it, so it leaves the collector.
                                throw JsonSyntaxException(
                                    "Json syntax error while converting to " + MediaItem::class.java.simpleName,
                                    e
                                )
                            }
                            // Every metadata emission that carries an item replaces mediaItem and
                            // calls the history insert again.
                            mediaItem = parsed

                            // 插入历史记录
                            HistoryMediaItemRepository.insert(parsed.toHistoryMediaItem())
                        }
                    }
                }
            }
        }
    }

    private fun initProgress(controllerManager: MediaControllerManager) {
        binding.musicProgressBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only drags by the user seek; the progress value is passed as the position,
                    // in the same unit as currentPosition.
                    controllerManager.seekTo(progress.toLong())
                }
            }

            // Nothing is needed when a drag starts or stops, because seeking already happens on
            // each change.
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    private fun initButton(controllerManager: MediaControllerManager) {
        // 收藏事件
        binding.titleBar.setRightIconClick { view ->
            mediaItem?.let { item ->

                val info = item.toCollectedMediaItem()

                launchIO {
                    // Toggles the collected state: an existing record is deleted, otherwise one is
                    // inserted, and the icon then shows the new state (!isExist).
                    val isExist = CollectedMediaItemRepository.isExist(info.id)
                    if (isExist) {
                        CollectedMediaItemRepository.delete(info)
                    } else {
                        CollectedMediaItemRepository.insert(info)
                    }

                    withMain {
                        view.isSelected = !isExist
                    }
                }
            }
        }

        binding.ivNext.setOnClickListener {
            controllerManager.seekToNext()
        }

        binding.ivPrev.setOnClickListener {
            controllerManager.seekToPrev()
        }

        // 单曲循环
        binding.ivRepeatMode.run {
            // Only REPEAT_MODE_ONE counts as selected, so if the controller is in any other mode
            // the first tap switches it to repeat-one.
            isSelected = controllerManager.repeatMode == Player.REPEAT_MODE_ONE
        }

        binding.ivRepeatMode.setOnClickListener { view ->
            if (view.isSelected) {
                controllerManager.repeatMode = Player.REPEAT_MODE_OFF
                Toast.makeText(this, "顺序播放", Toast.LENGTH_SHORT).show()
            } else {
                controllerManager.repeatMode = Player.REPEAT_MODE_ONE
                Toast.makeText(this, "单曲循环", Toast.LENGTH_SHORT).show()
            }

            // Flipped after the mode change, so the icon matches the mode just set.
            view.isSelected = !view.isSelected
        }

        // 播放事件
        binding.ivPlay.setOnClickListener {
            // The selected state is set by the playState collector, so a tap pauses while playing
            // and plays otherwise.
            if (it.isSelected) {
                controllerManager.pause()
            } else {
                controllerManager.play()
            }
        }
    }
}
