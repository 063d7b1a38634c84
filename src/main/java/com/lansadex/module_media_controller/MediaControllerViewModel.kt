/*
 * Connects to MusicPlayerService through a Media3 MediaController and republishes player state as
 * StateFlows: play state, current position and metadata. init must be called first. It builds the
 * controller asynchronously and, once connected, on the main thread hands it to the shared
 * MediaControllerManager exposed as controller and registers this object as a player listener.
 * Until then the manager holds null and drops commands. onCleared unregisters the listener and
 * releases the pending connection.
 */
package com.lansadex.module_media_controller

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.lansadex.lib_base.app.BaseApplication
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@SuppressLint("UnsafeOptInUsageError")
class MediaControllerViewModel(application: Application) :
    AndroidViewModel(application), MediaController.Listener, Player.Listener {
    
    companion object {
        private const val TAG = "MediaControllerViewModel"
    }
    
    /**
     * Kept so that onCleared can release the connection; it is set to null on disconnect.
     */
    private var controllerFuture: ListenableFuture<MediaController?>? = null
    /**
     * Non-null only while the position ticker runs, which stops a second ticker from being
     * launched.
     */
    private var currentDurationJob: Job? = null
    private var mediaController: MediaController? = null
    private val controllerManager = MediaControllerManager(null)
    
    private val context: BaseApplication
        get() = getApplication()
    
    private val _playState = MutableStateFlow(MediaState.PlayState(false))
    val playState = _playState.asStateFlow()
    
    private val _timeUpdate = MutableStateFlow(MediaState.TimeUpdate(0L))
    val timeUpdate = _timeUpdate.asStateFlow()
    
    private val _metadata = MutableStateFlow(
        MediaState.Metadata(null, MediaMetadata.EMPTY, false, false, 0L, 0)
    )
    val metadata = _metadata.asStateFlow()
    
    fun init() {
        Log.d(TAG, "init: 获取SessionToken")
        val sessionToken = SessionToken(context, ComponentName(context, MusicPlayerService::class.java))
        controllerFuture = MediaController.Builder(context, sessionToken).setListener(this).buildAsync()
        // The listener runs only after the future completes, so get returns the result without
        // blocking the main thread.
        controllerFuture?.addListener({
            mediaController = controllerFuture?.get()
            Log.d(TAG, "init: 获取MediaController")
            controllerManager.setController(mediaController)
            Log.d(TAG, "init: 添加MediaController监听")
            mediaController?.addListener(this)
        }, ContextCompat.getMainExecutor(context))
    }
    
    /**
     * The listener is removed before the future is released, so this object gets no callbacks
     * after it is cleared.
     */
    override fun onCleared() {
        Log.d(TAG, "onCleared: 清理释放MediaControllerViewModel")
        mediaController?.removeListener(this)
        mediaController = null
        controllerFuture?.let { MediaController.releaseFuture(it) }
    }
    
    val controller get() = controllerManager
    
    override fun onDisconnected(controller: MediaController) {
        // With the future cleared, onCleared skips releasing a connection that has already ended.
        controllerFuture = null
    }
    
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        mediaController?.let { controller ->
            if (isPlaying) {
                _playState.value = MediaState.PlayState(true)
                if (currentDurationJob == null) {
                    // Publishes the position once every 1000 ms, for example 0, 1000, 2000 and so
                    // on, and ends by itself when isPlaying turns false.
                    currentDurationJob = viewModelScope.launch {
                        while (controller.isPlaying) {
                            _timeUpdate.value = MediaState.TimeUpdate(controller.currentPosition)
                            delay(1000)
                        }
                    }
                }
            } else {
                // Cancelling and clearing the job lets the next play start a new ticker.
                currentDurationJob?.cancel()
                currentDurationJob = null
                _playState.value = MediaState.PlayState(false)
                // The final position is published on pause, so the UI shows where playback stopped
                // rather than the last one-second tick.
                _timeUpdate.value =
                    MediaState.TimeUpdate(controller.currentPosition)
            }
        }
    }
    
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        // Prev, next, duration and count are read from the controller at the moment the metadata
        // changes. The ID is parsed with toLong, so it must be numeric, and a missing current item
        // gives a null ID.
        mediaController?.let { controller ->
            _metadata.value = MediaState.Metadata(
                mediaID = controller.currentMediaItem?.mediaId?.toLong(),
                mediaMetadata = mediaMetadata,
                hasPrev = controller.hasPreviousMediaItem(),
                hasNext = controller.hasNextMediaItem(),
                duration = controller.duration,
                mediaItemCount = controller.mediaItemCount
            )
        }
    }
}
