/*
 * A compact now-playing bar that stays hidden until a metadata update reports at least one item in
 * the queue. updateState handles two kinds of MediaState. Metadata refreshes the cover, the title
 * and artist, and whether next and previous are enabled. PlayState only sets the play button's
 * selected flag. setController wires the buttons to a MediaControllerManager, and the play button
 * reads that selected flag to choose between pause and play, so PlayState updates must keep
 * arriving for the toggle to act correctly. Tapping anywhere else on the bar opens
 * MusicPlayerActivity.
 */
package com.lansadex.module_music_player

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.module_media_controller.MediaControllerManager
import com.lansadex.module_media_controller.MediaState
import com.lansadex.module_media_data.MediaScanUtils
import com.lansadex.module_music_player.databinding.WidgetMusicControllerPreviewBinding

class MusicControllerPreviewView : FrameLayout {
    /**
     * The property initializer runs before each constructor body, so the layout is already
     * attached when the constructor hides the view and sets its background.
     */
    private val binding = WidgetMusicControllerPreviewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        visibility = GONE
        setBackgroundColor(Color.WHITE)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = GONE
        setBackgroundColor(Color.WHITE)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = GONE
        setBackgroundColor(Color.WHITE)
    }

    fun updateState(state: MediaState) {
        if (state is MediaState.Metadata) {
            // A count of zero hides the bar and skips every view update below, so the child views
            // keep the last track's content until a non-empty Metadata arrives.
            visibility = if (state.mediaItemCount > 0) VISIBLE else GONE
            if (visibility == VISIBLE) {
                val artWorkData = state.mediaMetadata.artworkData
                val artWorkUri = state.mediaMetadata.artworkUri
                // 判断是否有封面
                if (artWorkUri != null) {
                    binding.ivCover.setImageURI(artWorkUri)
                } else if (artWorkData != null) {
                    val bitmap = BitmapFactory.decodeByteArray(artWorkData, 0, artWorkData.size)
                    binding.ivCover.setImageBitmap(bitmap)
                } else {
                    // When the media ID is null, no cover is set, so the view keeps whatever image
                    // the previous track left.
                    state.mediaID?.let { mediaId ->
                        var bitmap =
                            MediaScanUtils.getAudioThumbnail(context, mediaId, Size(1080, 1080))
                        // If no thumbnail can be loaded, the bundled no-cover image is shown
                        // instead.
                        if (bitmap == null) bitmap = BitmapFactory.decodeResource(
                            resources, R.mipmap.music_player_no_cover
                        )
                        binding.ivCover.setImageBitmap(bitmap)
                    }
                }

                binding.ivNext.isEnabled = state.hasNext
                binding.ivPrev.isEnabled = state.hasPrev

                val displayName = state.mediaMetadata.title
                binding.tvDisplayName.text = if (displayName.isNullOrBlank()) "unknown" else displayName
                val artist = state.mediaMetadata.artist
                binding.tvArtist.text = if (artist.isNullOrBlank()) "unknown" else artist
                // When the artist is blank, the "unknown" text is set but the view is hidden, so
                // only the title shows.
                binding.tvArtist.visibility = if (artist.isNullOrBlank()) GONE else VISIBLE
            }
        } else if (state is MediaState.PlayState) {
            binding.ivPlay.isSelected = state.isPlaying
        }
    }

    fun setController(controllerManager: MediaControllerManager) {
        binding.ivNext.setOnClickListener { controllerManager.seekToNext() }
        binding.ivPrev.setOnClickListener { controllerManager.seekToPrev() }
        binding.ivPlay.setOnClickListener {
            // The selected flag mirrors isPlaying from PlayState, so selected means playing and a
            // tap pauses; unselected means a tap plays.
            if (it.isSelected) controllerManager.pause() else controllerManager.play()
        }
        binding.root.setOnClickListener {
            goActivity(context, MusicPlayerActivity::class.java)
        }
    }
}
