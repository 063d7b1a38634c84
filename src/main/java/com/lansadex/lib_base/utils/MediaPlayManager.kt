package com.lansadex.lib_base.utils

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

/** Plays one track at a time with a MediaPlayer, for previews. */
class MediaPlayManager {

    private var player: MediaPlayer? = null
    private var onPrepared: (() -> Unit)? = null
    private var onCompletion: (() -> Unit)? = null

    fun setOnPreparedListener(listener: () -> Unit) {
        onPrepared = listener
    }

    fun setOnCompletionListener(listener: () -> Unit) {
        onCompletion = listener
    }

    /** Stops what plays and prepares the uri; the prepared listener runs once it is ready. */
    fun setup(context: Context, uri: Uri) {
        // Releases the previous player first, so only one track plays and its native resources are
        // freed.
        stop()
        player = MediaPlayer().apply {
            setDataSource(context, uri)
            // The listener fields are read when the event fires, so listeners set after setup
            // still apply.
            setOnPreparedListener { onPrepared?.invoke() }
            setOnCompletionListener { onCompletion?.invoke() }
            prepareAsync()
        }
    }

    fun play() {
        player?.start()
    }

    fun stop() {
        player?.release()
        player = null
    }
}
