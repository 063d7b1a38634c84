/*
 * Wraps a nullable Media3 MediaController so callers can issue playback commands before a
 * connection exists. Every call goes through a safe call and does nothing while the controller is
 * null, and setController supplies the controller later. addMediaItem keeps its own list keyed by
 * media ID: it appends unseen items to the playlist and jumps back to known ones, and in both
 * cases prepares and plays.
 */
package com.lansadex.module_media_controller

import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController

class MediaControllerManager(private var controller: MediaController?) {
    companion object {
        private const val TAG = "MediaControllerManager"
    }

    //已添加过的媒体项
    private var mediaItems: MutableList<MediaItem> = arrayListOf()
    
    var repeatMode: @Player.RepeatMode Int?
        get() = controller?.repeatMode
        set(value) {
            // A null value is ignored, so the current repeat mode stays.
            if (value != null)
                controller?.repeatMode = value
        }
    
    /**
     * Yields null when there is no controller, no current item, or a media ID that is not numeric.
     */
    val mediaID: Long?
        get() = controller?.currentMediaItem?.mediaId?.toLongOrNull()
    
    fun getMediaItemCount(): Int? {
        return controller?.mediaItemCount
    }
    
    val isPlaying: Boolean
        get() = controller?.isPlaying ?: false
    
    fun setController(controller: MediaController?) {
        this.controller = controller
    }
    
    fun play() {
        controller?.play()
    }
    
    fun seekToNext() {
        controller?.seekToNextMediaItem()
    }

    fun seekToPrev() {
        controller?.seekToPreviousMediaItem()
    }
    
    fun pause() {
        controller?.pause()
    }
    
    fun seekTo(duration: Long) {
        controller?.seekTo(duration)
    }
    
    fun addMediaItem(mediaItem: MediaItem) {
        controller?.apply {
            val index = mediaItems.indexOfFirst {
                it.mediaId == mediaItem.mediaId
            }
            if (index == -1) {
                Log.d(TAG, "addMediaItem: 未添加,添加并播放第${mediaItemCount}项")
                mediaItems.add(mediaItem)
                // Inside apply, this call resolves to the controller's addMediaItem, because the
                // lambda receiver is the innermost implicit receiver.
                addMediaItem(mediaItem)
                // For example, with 2 items already queued, the count becomes 3, so playback
                // starts at index 2 from position 0.
                seekTo(mediaItemCount - 1, 0L)
                prepare()
                play()
            } else {
                Log.d(TAG, "addMediaItem: 已添加,切换到第${index}项")
                seekTo(index, 0L)
                prepare()
                play()
            }
        }
    }
}
