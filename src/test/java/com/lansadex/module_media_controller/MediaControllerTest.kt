/*
 * Shared helpers, also used by tests in other packages. They bind the real MusicPlayerService
 * under Robolectric, wait until the app's MediaControllerViewModel from Koin is connected, and
 * step the main looper until a condition holds. They also write silent WAV tracks that the player
 * can really decode. The service must be bound before init() is called, and each test destroys the
 * service and stops Koin afterwards. MediaControllerTest uses these helpers to check three things:
 * adding an id already queued seeks to it instead of queueing it again, the view model publishes
 * metadata and play state, and the notification has id 1 and MediaStyle.
 */
package com.lansadex.module_media_controller

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.core.graphics.drawable.IconCompat
import androidx.media3.common.Player
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.google.common.collect.ImmutableList
import com.lansadex.module_media_data.media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.time.Duration
import java.io.RandomAccessFile

/**
 * Lets bindService reach the real service, as Android does; the test destroys the service afterwards
 * (media3 allows one session per id in a process).
 */
fun bindMusicService(): ServiceController<MusicPlayerService> {
    val app = RuntimeEnvironment.getApplication()
    // create() runs the service's onCreate, which builds the session. A later bindService then
    // reaches this instance instead of starting a new one.
    val serviceController = Robolectric.buildService(MusicPlayerService::class.java).create()
    // Any bindService to this component receives this binder. It comes from onBind with the
    // SERVICE_INTERFACE action, the one media3 controllers bind with.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicPlayerService::class.java),
        serviceController.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
    return serviceController
}

/** Waits until the app's view model (once init) is connected to the service. */
fun awaitController(service: ServiceController<MusicPlayerService>): MediaControllerViewModel {
    // Resolves the view model from the global Koin context. connectMediaController relies on this
    // being the instance it just called init() on.
    val viewModel = GlobalContext.get().get<MediaControllerViewModel>()
    // A null item count is taken to mean the controller is not connected yet.
    idleUntil { viewModel.controller.getMediaItemCount() != null }
    // Robolectric's audio output takes samples as fast as they come, so a track would end at once: loop it.
    service.get().sessions.single().player.repeatMode = Player.REPEAT_MODE_ONE
    return viewModel
}

/** Connects the app's view model, as the home screen does. */
fun connectMediaController(): Pair<ServiceController<MusicPlayerService>, MediaControllerViewModel> {
    // The binding is registered before init(), so the connection that init starts finds the
    // service.
    val service = bindMusicService()
    GlobalContext.get().get<MediaControllerViewModel>().init()
    return service to awaitController(service)
}

/** Runs the main looper, moving its clock on with real time, until the condition holds (20 s at most). */
fun idleUntil(condition: () -> Boolean) {
    // Each round idles the looper for 10 ms of its clock, then checks the condition, then sleeps
    // 10 ms so the player and IO threads get real time. 2000 rounds give the 20 s bound. A
    // condition that already holds still costs one idle.
    repeat(2000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met")
}

/** A playable track: [seconds] of silent 8 kHz mono 16-bit PCM in a WAV file. */
fun silentWav(name: String, seconds: Int = 60): Uri {
    val file = File(RuntimeEnvironment.getApplication().filesDir, "$name.wav")
    // Byte count of the samples: 8000 samples a second × 2 bytes × seconds. For 60 s that is
    // 960000 bytes.
    val data = 8000 * 2 * seconds
    RandomAccessFile(file, "rw").use { f ->
        fun int(v: Int) = f.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
        fun short(v: Int) = f.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
        // RIFF size is 36 + data: the 44-byte header minus the 8 bytes of the RIFF id and size
        // field. Then comes a 16-byte fmt chunk with format 1 (PCM) and 1 channel.
        f.writeBytes("RIFF"); int(36 + data); f.writeBytes("WAVEfmt "); int(16); short(1); short(1)
        // Sample rate 8000, byte rate 16000 (8000 × 2), block align 2 and 16 bits. The data chunk
        // is then all zero bytes, which is silence.
        int(8000); int(16000); short(2); short(16); f.writeBytes("data"); int(data); f.write(ByteArray(data))
    }
    return Uri.fromFile(file)
}

/**
 * Each id gets its own WAV file and uri with a 60-second track. The title is "track <id>", which
 * the tests compare against.
 */
fun playableItem(id: Long) = MediaItem(id, "track $id", 80_000, 60_000, "t$id.wav", "", silentWav("t$id"), "audio/wav")

@RunWith(RobolectricTestRunner::class)
class MediaControllerTest {
    private lateinit var serviceController: ServiceController<MusicPlayerService>
    private lateinit var viewModel: MediaControllerViewModel

    @Before fun setUp() {
        connectMediaController().let { (s, vm) -> serviceController = s; viewModel = vm }
    }

    @After fun tearDown() {
        // Destroying the service releases its session, so the next test can create one again.
        serviceController.destroy()
        stopKoin()
    }

    @Test fun addMediaItemQueuesANewIdOnceAndSeeksBackToAKnownOne() {
        val manager = viewModel.controller
        manager.addMediaItem(playableItem(1).toMediaItem())
        manager.addMediaItem(playableItem(2).toMediaItem())
        // Waiting for mediaID 2 shows that a newly added id becomes the current item.
        idleUntil { manager.mediaID == 2L }
        assertEquals(2, manager.getMediaItemCount())

        // Adding id 1 again must make it current while the count stays at 2.
        manager.addMediaItem(playableItem(1).toMediaItem())
        idleUntil { manager.mediaID == 1L }
        assertEquals(2, manager.getMediaItemCount())
    }

    @Test fun viewModelPublishesMetadataAndPlayState() {
        viewModel.controller.addMediaItem(playableItem(3).toMediaItem())

        // Adding one item is enough for the view model to publish its id, a count of 1 and its
        // title.
        idleUntil { viewModel.metadata.value.mediaID == 3L }
        assertEquals(1, viewModel.metadata.value.mediaItemCount)
        assertEquals("track 3", viewModel.metadata.value.mediaMetadata.title)
        // Playback is expected to start without an explicit play call.
        idleUntil { viewModel.playState.value.isPlaying }

        viewModel.controller.pause()
        idleUntil { !viewModel.playState.value.isPlaying }
    }

    @Test fun notificationIsMediaStyleWithIdOne() {
        val service = serviceController.get()
        // Calls the provider directly with no buttons and an empty callback. The ActionFactory
        // throws on every call, so building this notification must not create any action.
        val notification = MediaNotificationProvider(service).createNotification(
            service.sessions.single(), ImmutableList.of<CommandButton?>(), NoActions, { })

        assertEquals(1, notification.notificationId)
        // EXTRA_TEMPLATE holds the class name of the style the notification was built with.
        assertEquals(Notification.MediaStyle::class.java.name,
            notification.notification.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    // Any call fails the test with UnsupportedOperationException.
    private object NoActions : MediaNotification.ActionFactory {
        override fun createMediaAction(s: MediaSession, icon: IconCompat, title: CharSequence, command: Int) = throw UnsupportedOperationException()
        override fun createCustomAction(s: MediaSession, icon: IconCompat, title: CharSequence, action: String, extras: Bundle) = throw UnsupportedOperationException()
        override fun createCustomActionFromCustomCommandButton(s: MediaSession, b: CommandButton) = throw UnsupportedOperationException()
        override fun createMediaActionPendingIntent(s: MediaSession, command: Long) = throw UnsupportedOperationException()
    }
}
