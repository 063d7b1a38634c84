/*
 * Sealed set of player updates: track metadata with previous/next availability, duration and queue
 * size, play state, and position ticks, so a when can cover them without else.
 */
package com.lansadex.module_media_controller

import androidx.media3.common.MediaMetadata

sealed class MediaState {
    data class Metadata(
        val mediaID: Long?,
        val mediaMetadata: MediaMetadata,
        val hasPrev: Boolean,
        val hasNext: Boolean,
        val duration: Long,
        val mediaItemCount: Int
    ) : MediaState()

    data class PlayState(val isPlaying: Boolean) : MediaState()

    data class TimeUpdate(val currentPosition: Long) : MediaState()
}
