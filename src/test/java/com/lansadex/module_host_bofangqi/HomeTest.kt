/*
 * Robolectric tests for the home screen's player fragment: the recent-play history list, the play
 * and save buttons on its rows, and the shortcuts to the imported and collected lists. Each test
 * starts from a cleared media database and a bound music service, seeds repository rows where
 * needed, and only then calls start. start launches MainActivity, takes its one fragment's binding
 * and obtains the media controller. Assertions poll with idleUntil because list loading and
 * playback change asynchronously. tearDown destroys the service and stops Koin so the next test
 * can start a fresh application graph.
 */
package com.lansadex.module_host_bofangqi

import android.Manifest
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansadex.baseproject.MainActivity
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.module_host_bofangqi.databinding.FragmentBofangqiBinding
import com.lansadex.module_media_controller.MediaControllerManager
import com.lansadex.module_media_controller.MusicPlayerService
import com.lansadex.module_media_controller.awaitController
import com.lansadex.module_media_controller.bindMusicService
import com.lansadex.module_media_controller.idleUntil
import com.lansadex.module_media_controller.playableItem
import com.lansadex.module_media_data.TestMediaProvider
import com.lansadex.module_media_data.room.MediaItemDataBase
import com.lansadex.module_media_data.room.history.HistoryMediaItemRepository
import com.lansadex.module_media_data.room.imported.ImportedMediaItemRepository
import com.lansadex.module_media_data.room.testItem
import com.lansadex.module_media_data.room.toHistoryMediaItem
import com.lansadex.module_media_data.room.toImportedMediaItem
import com.lansadex.module_music_collecter.CollectedMusicActivity
import com.lansadex.module_music_importer.ImportedMusicActivity
import com.lansadex.module_music_player.MusicPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<MusicPlayerService>
    private lateinit var manager: MediaControllerManager
    private lateinit var home: ActivityController<MainActivity>
    /**
     * Binding of the BoFangQiFragment hosted by MainActivity, set in start.
     */
    private lateinit var b: FragmentBofangqiBinding

    @Before fun setUp() {
        // Runs on the IO dispatcher because Room rejects database work on the main thread.
        // Clearing first keeps rows from one test out of the next.
        runBlocking(Dispatchers.IO) { MediaItemDataBase.getInstance().clearAllTables() }
        service = bindMusicService()
    }

    @After fun tearDown() {
        service.destroy()
        stopKoin()
    }

    private fun start() {
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // single() throws unless exactly one fragment is attached to the home activity.
        b = (home.get().supportFragmentManager.fragments.single() as BoFangQiFragment).binding
        // The controller comes from what awaitController returns for the bound service, and the
        // tests read playback state through it.
        manager = awaitController(service).controller
    }

    /**
     * Ids of the history adapter's data in display order, used to check sorting and clearing.
     */
    private fun history() = (b.historyRecyclerView.adapter as HistoryMusicAdapter).data.map { it.id }

    /**
     * Only rows already laid out have a view holder, so the !! fails the test for a row that is
     * not bound yet.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Robolectric removes the intent it returns here, so each call sees the next started activity.
     */
    private fun nextScreen() = shadowOf(home.get()).nextStartedActivity.component!!.className

    @Test fun showsTheHistoryNewestFirstAndClearsItAfterAsking() {
        runBlocking {
            // Timestamps 10, 30 and 20 for ids 1, 2 and 3 give the newest-first order 2, 3, 1 that
            // idleUntil waits for.
            listOf(1L to 10L, 2L to 30L, 3L to 20L).forEach { (id, time) ->
                HistoryMediaItemRepository.insert(testItem(id).toHistoryMediaItem().copy(timestamp = time))
            }
        }
        start()
        idleUntil { history() == listOf(2L, 3L, 1L) }

        // Tapping the recent-play title opens a confirmation dialog rather than clearing at once.
        b.tvZuijinbofang.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("提示", dialog.findViewById<TextView>(com.lansadex.lib_dialog.R.id.tip_title).text)
        // The list is still full while the dialog is open, so clearing waits for the confirmation.
        assertEquals(3, history().size)
        dialog.findViewById<View>(com.lansadex.lib_dialog.R.id.tip_ok).performClick()
        // Passes only when both the shown list and the stored rows are empty.
        idleUntil { history().isEmpty() && runBlocking { HistoryMediaItemRepository.queryAll() }.isEmpty() }
    }

    @Test fun aRowTapPlaysItAndOpensThePlayerAndATapOnThePlayingRowPauses() {
        runBlocking { HistoryMediaItemRepository.insert(playableItem(1).toHistoryMediaItem()) }
        start()
        idleUntil { history() == listOf(1L) }

        b.historyRecyclerView.row(0).performClick()
        // The first tap on the row starts that item and records the player activity as the next
        // screen.
        idleUntil { manager.isPlaying && manager.mediaID == 1L }
        assertEquals(MusicPlayerActivity::class.java.name, nextScreen())
        // Waiting until the row's play control is selected means the second tap acts on a row
        // already marked as playing, which is expected to pause.
        idleUntil { b.historyRecyclerView.row(0).findViewById<View>(R.id.item_play).isSelected }
        b.historyRecyclerView.row(0).performClick()
        idleUntil { !manager.isPlaying }
    }

    @Test fun aRowsPlayButtonPlaysThatRowWhileAnotherTrackIsCurrent() {
        runBlocking { listOf(1L, 2L).forEach { HistoryMediaItemRepository.insert(playableItem(it).toHistoryMediaItem()) } }
        start()
        idleUntil { history().size == 2 }
        // Item 1 is made current through the controller directly, not through the list.
        manager.addMediaItem(playableItem(1).toMediaItem())
        idleUntil { manager.isPlaying && manager.mediaID == 1L }

        // Waits until the row for id 2 is laid out, since row() needs its view holder.
        idleUntil { b.historyRecyclerView.findViewHolderForAdapterPosition(history().indexOf(2L)) != null }
        // The play button of a row that is not current switches playback to that row's item.
        b.historyRecyclerView.row(history().indexOf(2L)).findViewById<View>(R.id.item_play).performClick()
        idleUntil { manager.isPlaying && manager.mediaID == 2L }
    }

    @Test fun theShortcutsOpenTheImportedAndCollectedLists() {
        start()
        // nextScreen consumes each start, so each assert sees the screen opened by the click just
        // before it.
        b.iv1Bendiyinyue.performClick()
        assertEquals(ImportedMusicActivity::class.java.name, nextScreen())
        b.iv2Wodeshoucang.performClick()
        assertEquals(CollectedMusicActivity::class.java.name, nextScreen())
    }

    @Test fun savingAnItemWithNoPathDownloadsItsUri() {
        // Registers a test provider under the MediaStore authority so that the item's content URI
        // can be resolved.
        Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
        // 300,000 bytes repeating 0 to 6, written as file 9 in filesDir and compared byte for byte
        // after the save.
        val bytes = ByteArray(300_000) { (it % 7).toByte() }
        File(app.filesDir, "9").writeBytes(bytes)
        // An empty path together with a content URI is the case where the save has to go through
        // the URI.
        val item = testItem(9, "downloaded").copy(path = "", uri = Uri.parse("content://media/external/audio/media/9"))
        runBlocking { HistoryMediaItemRepository.insert(item.toHistoryMediaItem()) }
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        start()
        idleUntil { history() == listOf(9L) }

        b.historyRecyclerView.row(0).findViewById<View>(R.id.item_download).performClick()
        val progress = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_progress)
        val target = File(FileUtils.downloadFile, "song9.mp3")
        // The progress text is polled until it reports success, then compared in full, including
        // the target path.
        idleUntil { progress.text.startsWith("保存成功") }
        assertEquals("保存成功,保存位置:" + target.path, progress.text.toString())
        // The saved file must match the source bytes exactly.
        assertEquals(bytes.toList(), target.readBytes().toList())
    }

    @Test fun anItemPlayedFromAnotherScreenShowsUpInTheHistory() {
        runBlocking { ImportedMediaItemRepository.insert(playableItem(4).toImportedMediaItem()) }
        start()
        // Home is paused while another screen plays. The later resume is the point at which the
        // history is expected to refresh.
        home.pause()
        val imported = Robolectric.buildActivity(ImportedMusicActivity::class.java).setup()
        val list = imported.get().binding.importedRecyclerView
        // Waits until the single imported row is both counted and laid out before tapping it.
        idleUntil { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }

        list.row(0).performClick()
        // Playing from the imported list must switch the controller to item 4 and also write a
        // history row.
        idleUntil { manager.mediaID == 4L && runBlocking { HistoryMediaItemRepository.queryAll() }.isNotEmpty() }
        imported.pause()
        home.resume()
        // After resuming, the home list shows only the item played elsewhere.
        idleUntil { history() == listOf(4L) }
    }
}
