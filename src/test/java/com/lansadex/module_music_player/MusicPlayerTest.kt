/*
 * Robolectric tests of MusicPlayerActivity and the MusicControllerPreviewView mini player, run
 * against the real service connected through connectMediaController. play() leaves a track loaded
 * and paused, and adds an artist tag to it. The player screen tests check its texts, play button,
 * seek bar, and repeat and collect toggles, and that each new track writes one history row. The
 * mini player tests feed updateState directly and check that its buttons act on the controller.
 * Each test starts from empty tables and ends by destroying the service and stopping Koin.
 */
package com.lansadex.module_music_player

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import com.lansadex.module_media_controller.MediaControllerManager
import com.lansadex.module_media_controller.MediaState
import com.lansadex.module_media_controller.MusicPlayerService
import com.lansadex.module_media_controller.connectMediaController
import com.lansadex.module_media_controller.idleUntil
import com.lansadex.module_media_controller.playableItem
import com.lansadex.module_media_data.room.MediaItemDataBase
import com.lansadex.module_media_data.room.collected.CollectedMediaItemRepository
import com.lansadex.module_media_data.room.history.HistoryMediaItemRepository
import com.lansadex.module_media_data.room.toCollectedMediaItem
import com.lansadex.module_music_player.databinding.ActivityMusicPlayerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class MusicPlayerTest {
    private lateinit var service: ServiceController<MusicPlayerService>
    private lateinit var manager: MediaControllerManager
    /**
     * The service's only session player; single() fails if there is not exactly one.
     */
    private val player get() = service.get().sessions.single().player

    @Before fun setUp() {
        runBlocking(Dispatchers.IO) { MediaItemDataBase.getInstance().clearAllTables() }
        connectMediaController().let { (s, vm) -> service = s; manager = vm.controller }
    }

    @After fun tearDown() {
        service.destroy()
        stopKoin()
    }

    /** Plays the track, then pauses it; once loaded, its tags add the artist, as a music file's would. */
    private fun play(id: Long) {
        val item = playableItem(id).toMediaItem()
        manager.addMediaItem(item)
        idleUntil { manager.isPlaying && manager.mediaID == id }
        manager.pause()
        // playWhenReady is the service-side player's own flag, so this waits until the pause has
        // reached it.
        idleUntil { !player.playWhenReady }
        // Replaces the current item in place, keeping its id and adding an artist, because the
        // silent WAV carries no tags.
        player.replaceMediaItem(player.currentMediaItemIndex, item.buildUpon()
            .setMediaMetadata(item.mediaMetadata.buildUpon().setArtist("artist $id").build()).build())
    }

    private fun openPlayer(): ActivityMusicPlayerBinding =
        Robolectric.buildActivity(MusicPlayerActivity::class.java).setup().get().binding

    @Test fun showsTheTrackAndThePlayButtonFollowsAndDrivesPlayState() {
        play(1)
        val b = openPlayer()
        idleUntil { b.tvDisplayName.text == "track 1" }
        assertEquals("artist 1", b.tvArtist.text)
        // The 60-second WAV shows as 01:00.
        assertEquals("01:00", b.tvTotalDuration.text)
        // Unselected because play() left the track paused.
        assertFalse(b.ivPlay.isSelected)

        b.ivPlay.performClick()
        idleUntil { b.ivPlay.isSelected }
        b.ivPlay.performClick()
        // The second tap must pause both the player and the button state.
        idleUntil { !player.playWhenReady && !b.ivPlay.isSelected }
    }

    @Test fun seekBarSeeksOnlyOnAUserChange() {
        play(1)
        // Rewinds to 0, so a position under 4000 shows that no seek happened.
        player.seekTo(0)
        val b = openPlayer()
        // The maximum is the track length in ms: 60 s gives 60000.
        idleUntil { b.musicProgressBar.max == 60_000 }

        // Setting progress in code reports fromUser false, which must not seek.
        b.musicProgressBar.progress = 4000
        // Runs one 10 ms looper step, so any seek that was wrongly posted would have happened.
        idleUntil { true }
        assertTrue(player.currentPosition < 4000)

        // Calls the listener as a user drag would, with fromUser true. The position must land
        // exactly on 3000.
        shadowOf(b.musicProgressBar).onSeekBarChangeListener.onProgressChanged(b.musicProgressBar, 3000, true)
        idleUntil { player.currentPosition == 3000L }
    }

    @Test fun repeatButtonSetsRepeatOneAndBack() {
        play(1)
        // Undoes the REPEAT_MODE_ONE set by awaitController, and waits for the controller to see
        // it before the screen reads it.
        player.repeatMode = Player.REPEAT_MODE_OFF
        idleUntil { manager.repeatMode == Player.REPEAT_MODE_OFF }
        val b = openPlayer()
        assertFalse(b.ivRepeatMode.isSelected)

        // Each tap toggles between REPEAT_MODE_ONE and REPEAT_MODE_OFF, and the icon's selection
        // follows.
        b.ivRepeatMode.performClick()
        idleUntil { player.repeatMode == Player.REPEAT_MODE_ONE }
        assertTrue(b.ivRepeatMode.isSelected)
        b.ivRepeatMode.performClick()
        idleUntil { player.repeatMode == Player.REPEAT_MODE_OFF }
    }

    @Test fun collectIconShowsTheTableAndTogglesTheRow() {
        // The row exists before the screen opens, so the icon should start selected.
        runBlocking { CollectedMediaItemRepository.insert(playableItem(1).toCollectedMediaItem()) }
        // one metadata change only: a later one would check the table again while the icon toggles
        manager.addMediaItem(playableItem(1).toMediaItem())
        val icon = openPlayer().titleBar.rightIconView
        idleUntil { icon.isSelected }

        // A tap deletes the row; the next tap inserts it again.
        icon.performClick()
        idleUntil { !icon.isSelected }
        assertFalse(runBlocking { CollectedMediaItemRepository.isExist(1) })
        icon.performClick()
        idleUntil { icon.isSelected }
        assertTrue(runBlocking { CollectedMediaItemRepository.isExist(1) })
    }

    @Test fun aNewTrackWritesOneHistoryRow() {
        play(1)
        openPlayer()
        // Opening the screen with track 1 current writes its history row. play(2) then adds a
        // second row.
        idleUntil { runBlocking { HistoryMediaItemRepository.queryAll() }.map { it.id } == listOf(1L) }
        play(2)
        // Sorted, because the order of history rows is not part of this check.
        idleUntil { runBlocking { HistoryMediaItemRepository.queryAll() }.map { it.id }.sorted() == listOf(1L, 2L) }
    }

    @Test fun miniPlayerHidesWithNoItemAndShowsTitleOrUnknown() {
        val view = MusicControllerPreviewView(RuntimeEnvironment.getApplication())
        val title = view.findViewById<TextView>(R.id.tv_display_name)
        val artist = view.findViewById<TextView>(R.id.tv_artist)
        // With a null first argument and empty metadata, the view hides itself.
        view.updateState(MediaState.Metadata(null, MediaMetadata.EMPTY, false, false, 0, 0))
        assertEquals(View.GONE, view.visibility)

        // A blank title shows "unknown" and no artist hides the artist line. In this state the
        // previous button is disabled.
        view.updateState(MediaState.Metadata(1, MediaMetadata.Builder().setTitle(" ").build(), false, true, 0, 1))
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("unknown", title.text)
        assertEquals(View.GONE, artist.visibility)
        assertFalse(view.findViewById<ImageView>(R.id.iv_prev).isEnabled)

        view.updateState(MediaState.Metadata(1, MediaMetadata.Builder().setTitle("T").setArtist("A").build(), true, true, 0, 1))
        assertEquals(listOf("T", "A", View.VISIBLE), listOf(title.text, artist.text, artist.visibility))
    }

    @Test fun miniPlayerButtonsActOnTheControllerAndATapOpensThePlayer() {
        // Two plays queue two tracks with id 2 current, so previous goes to 1 and next comes back
        // to 2.
        play(1)
        play(2)
        val view = MusicControllerPreviewView(RuntimeEnvironment.getApplication())
        view.setController(manager)

        view.findViewById<View>(R.id.iv_prev).performClick()
        idleUntil { manager.mediaID == 1L }
        view.findViewById<View>(R.id.iv_next).performClick()
        idleUntil { manager.mediaID == 2L }
        view.findViewById<View>(R.id.iv_play).performClick()
        idleUntil { player.playWhenReady }
        // The play button acts on the state the view was last given, so after this update the next
        // tap must pause.
        view.updateState(MediaState.PlayState(true))
        view.findViewById<View>(R.id.iv_play).performClick()
        idleUntil { !player.playWhenReady }

        // Tapping the root child opens MusicPlayerActivity.
        view.getChildAt(0).performClick()
        assertEquals(MusicPlayerActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
