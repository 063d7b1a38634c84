/*
 * Runs playback as a Media3 session service. onCreate builds an ExoPlayer, wraps it in the one
 * session handed to every controller, and installs the custom notification provider; onDestroy
 * releases both and clears the field, so onGetSession then returns null.
 */
package com.lansadex.module_media_controller

import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

class MusicPlayerService : MediaSessionService() {
    private var mediaSession: MediaSession? = null

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化ExoPlayer
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(AudioAttributes.DEFAULT, true)
            .setHandleAudioBecomingNoisy(true)
            .build()

        mediaSession = MediaSession.Builder(this, player)
            .setCallback(object : MediaSession.Callback {
            }).build()
        setMediaNotificationProvider(
            MediaNotificationProvider(
                this,
            )
        )

    }

    override fun onDestroy() {
        mediaSession?.run {
            player.release()
            release()
            // Clearing the field stops onGetSession from handing out a released session.
            mediaSession = null
        }
        super.onDestroy()
    }
}
