/*
 * Builds the playback notification that Media3 posts for a media session. Each time Media3 asks
 * for one, the public createNotification registers a low-importance channel, rebuilds the shared
 * builder field with a media style bound to the session, and wraps the result under a fixed id.
 */
package com.lansadex.module_media_controller

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaStyleNotificationHelper

import com.google.common.collect.ImmutableList

class MediaNotificationProvider(private val context: Context) :
    MediaNotification.Provider {
    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Assigned only by the private createNotification, which the override must call before reading
     * it or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var nBuilder: NotificationCompat.Builder


    override fun createNotification(
        mediaSession: MediaSession,
        mediaButtonPreferences: ImmutableList<CommandButton?>,
        actionFactory: MediaNotification.ActionFactory,
        onNotificationChangedCallback: MediaNotification.Provider.Callback
    ): MediaNotification {
        createNotification(mediaSession)
        val notification = nBuilder.build()
        // Id 1 never changes, so each rebuilt notification replaces the one already posted.
        return MediaNotification(1, notification)
    }

    private fun createNotification(session: MediaSession) {
        val channel = NotificationChannel(
            "音乐通知",
            "音乐通知",
            NotificationManager.IMPORTANCE_LOW
        )

        channel.setDescription("正在播放的音乐")
        // Re-creating a channel with an existing id only updates its name and description, so
        // repeating this per call keeps one channel.
        notificationManager.createNotificationChannel(channel)
        nBuilder =
            NotificationCompat.Builder(context, "音乐通知")
                .setSmallIcon(R.drawable.app_icon)
                .setStyle(
                    MediaStyleNotificationHelper.MediaStyle(session)
                )
    }

    override fun handleCustomCommand(
        session: MediaSession,
        action: String,
        extras: Bundle
    ): Boolean {
        // Returning false reports the command as not handled here.
        return false
    }

}
