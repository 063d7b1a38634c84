/*
 * Robolectric tests of the import, imported and collected music screens. setUp clears the Room
 * tables and registers TestMediaProvider as the media store, so ImportMusicActivity scans rows the
 * test adds. The import tests cover the scan listing and the permission prompt on the empty row.
 * They also cover the MediaPlayManager preview that a row tap starts and stops, and that closing
 * the screen releases it. The imported and collected screens share two helpers: playPauseAndDelete
 * plays a row through the connected MediaControllerManager and swipes another row away. save
 * records every text of the save dialog's progress line. tearDown destroys the service only when a
 * test connected one.
 */
package com.lansadex.module_music_importer

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.lib_base.utils.MediaPlayManager
import com.lansadex.lib_base.widget.SlideRecyclerView
import com.lansadex.module_media_controller.MediaControllerManager
import com.lansadex.module_media_controller.MusicPlayerService
import com.lansadex.module_media_controller.connectMediaController
import com.lansadex.module_media_controller.idleUntil
import com.lansadex.module_media_controller.playableItem
import com.lansadex.module_media_data.TestMediaProvider
import com.lansadex.module_media_data.media.IMediaItem
import com.lansadex.module_media_data.room.MediaItemDataBase
import com.lansadex.module_media_data.room.collected.CollectedMediaItemRepository
import com.lansadex.module_media_data.room.imported.ImportedMediaItemRepository
import com.lansadex.module_media_data.room.testItem
import com.lansadex.module_media_data.room.toCollectedMediaItem
import com.lansadex.module_media_data.room.toImportedMediaItem
import com.lansadex.module_music_collecter.CollectedMusicActivity
import com.lansadex.module_music_importer.adapter.ImportMusicAdapter
import com.lansadex.module_music_player.MusicPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MusicListsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var provider: TestMediaProvider
    /**
     * Null unless playPauseAndDelete connected the controller. tearDown destroys it so the next
     * test can create the session again.
     */
    private var service: ServiceController<MusicPlayerService>? = null

    @Before fun setUp() {
        runBlocking(Dispatchers.IO) { MediaItemDataBase.getInstance().clearAllTables() }
        provider = Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
    }

    @After fun tearDown() {
        service?.destroy()
        stopKoin()
    }

    /**
     * Assumes the holder at that position is laid out; the !! throws otherwise.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun <T : View> RecyclerView.rowView(position: Int, id: Int): T = row(position).findViewById(id)

    /**
     * Ids in adapter order. This assumes a BindingRvAdapter whose items are all IMediaItem.
     */
    private fun items(list: RecyclerView) = (list.adapter as BindingRvAdapter<*, *>).data.map { (it as IMediaItem).id }

    @Test fun importListsLongAudioLeavingOutImportedIdsAndImportsARow() {
        provider.addAudio(1, "a", 40_000)
        provider.addAudio(2, "b", 10_000)
        provider.addAudio(3, "c", 50_000)
        // Id 3 is already imported and id 2 (10 s) is expected to fall below the screen's duration
        // filter, so only id 1 should be listed.
        runBlocking { ImportedMediaItemRepository.insert(testItem(3).toImportedMediaItem()) }
        // Granted before the activity starts, so it scans on creation.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val list = Robolectric.buildActivity(ImportMusicActivity::class.java).setup().get().binding.importRecyclerView
        idleUntil { items(list) == listOf(1L) }

        // Importing removes the row from the list, and the imported table grows from one row to
        // two.
        list.rowView<View>(0, R.id.item_import).performClick()
        idleUntil { items(list).isEmpty() && runBlocking { ImportedMediaItemRepository.queryAll() }.size == 2 }
    }

    @Test fun emptyViewScansOnceThePermissionIsGrantedAndTellsWhenNothingMatches() {
        provider.addAudio(2, "b", 10_000)
        val activity = Robolectric.buildActivity(ImportMusicActivity::class.java).setup().get()
        val list = activity.binding.importRecyclerView
        // Without the permission, the list's single row is the prompt to scan.
        idleUntil { list.childCount == 1 }
        val text = list.rowView<TextView>(0, R.id.text)
        assertEquals("点击扫描本地音乐", text.text)

        list.row(0).performClick()
        // Robolectric records the request instead of showing a dialog. The test grants the
        // permission and delivers the result itself, using the recorded request code.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The text view fetched earlier must change, so the empty row is rebound in place. The 10
        // s track is filtered out, which leaves the scan empty.
        idleUntil { text.text == "扫描结果为空" }
    }

    /** Opens the import screen on one scanned track and taps its row until the preview plays. */
    private fun previewFirstRow(): ActivityController<ImportMusicActivity> {
        provider.addAudio(1, "a", 40_000)
        // ShadowMediaPlayer needs media info for this data source, or preparing fails. The info
        // gives a 40 s duration and no preparation delay, at the uri the scan builds for id 1.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse("content://media/external/audio/media/1")),
            ShadowMediaPlayer.MediaInfo(40_000, 0))
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val screen = Robolectric.buildActivity(ImportMusicActivity::class.java).setup()
        val list = screen.get().binding.importRecyclerView
        idleUntil { items(list) == listOf(1L) }
        list.row(0).performClick()
        // A selected item_play view marks the row that is previewing.
        idleUntil { list.rowView<View>(0, R.id.item_play).isSelected }
        return screen
    }

    @Test fun aRowTapPreviewsTheTrackAndASecondTapStopsIt() {
        val list = previewFirstRow().get().binding.importRecyclerView
        val adapter = list.adapter as ImportMusicAdapter
        // current holds the previewing position: 0 during playback, null after the second tap.
        assertEquals(0, adapter.current)
        list.row(0).performClick()
        idleUntil { !list.rowView<View>(0, R.id.item_play).isSelected }
        assertNull(adapter.current)
    }

    @Test fun closingTheImportScreenReleasesThePreview() {
        val screen = previewFirstRow()
        // Reads the private fields mediaPlayManager and player by name, so renaming either field
        // breaks this test.
        val manager = ReflectionHelpers.getField<MediaPlayManager>(screen.get(), "mediaPlayManager")
        val player = ReflectionHelpers.getField<MediaPlayer>(manager, "player")
        idleUntil { player.isPlaying }

        // Taking the screen through destroy must release the player, which puts its shadow in the
        // END state.
        screen.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    /** Plays a row through the controller, pauses it, and deletes another with a swipe. */
    private fun playPauseAndDelete(screen: Class<out Activity>, list: (Activity) -> SlideRecyclerView) {
        // Keeps the service so tearDown can destroy it.
        val manager: MediaControllerManager = connectMediaController().let { (s, vm) -> service = s; vm.controller }
        val activity = Robolectric.buildActivity(screen).setup().get()
        val rows = list(activity)
        idleUntil { items(rows).size == 2 }

        // The first tap plays that row's id through the controller and starts MusicPlayerActivity.
        // A second tap on the same row pauses.
        rows.row(0).performClick()
        val id = items(rows)[0]
        idleUntil { manager.isPlaying && manager.mediaID == id }
        // nextStartedActivity also removes the recorded intent it returns.
        assertEquals(MusicPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        rows.row(0).performClick()
        idleUntil { !manager.isPlaying }

        val row = rows.row(1)
        // The vertical middle of row 1, so every touch lands on that row.
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // A leftward drag from x 300 to 100, with all events stamped at time t. SlideRecyclerView
        // must leave the row scrolled open by exactly the width of its delete button.
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 100f,
            MotionEvent.ACTION_UP to 100f).forEach { (action, x) -> rows.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)) }
        val delete = row.findViewById<View>(R.id.item_delete)
        assertEquals(delete.width, row.scrollX)
        // Deleting closes the row (scrollX 0) and removes its item, leaving only the id that was
        // played.
        delete.performClick()
        assertEquals(0, row.scrollX)
        idleUntil { items(rows) == listOf(id) }
    }

    @Test fun importedListPlaysPausesAndDeletes() {
        runBlocking { listOf(1L, 2L).forEach { ImportedMediaItemRepository.insert(playableItem(it).toImportedMediaItem()) } }
        playPauseAndDelete(ImportedMusicActivity::class.java) { (it as ImportedMusicActivity).binding.importedRecyclerView }
    }

    @Test fun collectedListPlaysPausesAndDeletes() {
        runBlocking { listOf(1L, 2L).forEach { CollectedMediaItemRepository.insert(playableItem(it).toCollectedMediaItem()) } }
        playPauseAndDelete(CollectedMusicActivity::class.java) { (it as CollectedMusicActivity).binding.collectedRecyclerView }
    }

    /** Taps save on the only row and returns every text the dialog's progress line shows. */
    private fun save(screen: Class<out Activity>, list: (Activity) -> RecyclerView): List<String> {
        // Granted first so saving goes on to copy the file.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val rows = list(Robolectric.buildActivity(screen).setup().get())
        idleUntil { items(rows).size == 1 }
        rows.rowView<View>(0, R.id.item_download).performClick()
        val texts = mutableListOf<String>()
        // The listener is added after the click, so it records changes from then on. In the
        // failure case only the failure text is seen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_progress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) { texts += s.toString() }
        })
        // Waits for the first text without the in-progress prefix 保存中. A null lastOrNull is not
        // equal to false, so an empty list keeps waiting.
        idleUntil { texts.lastOrNull()?.startsWith("保存中") == false }
        return texts
    }

    @Test fun savingCopiesTheFileIntoTheMusicFolder() {
        // 200000 bytes of a repeating 0 to 255 pattern (toByte wraps), so a truncated or reordered
        // copy compares unequal.
        val source = File(app.filesDir, "song.mp3").apply { writeBytes(ByteArray(200_000) { it.toByte() }) }
        // The item's path points at this file. The copy keeps the file name song.mp3.
        runBlocking { ImportedMediaItemRepository.insert(testItem(1).copy(path = source.path).toImportedMediaItem()) }

        val texts = save(ImportedMusicActivity::class.java) { (it as ImportedMusicActivity).binding.importedRecyclerView }

        val target = File(FileUtils.musicFile, "song.mp3")
        // The last two texts are the 100% progress line and the success text. The success text
        // shows the target path without its /storage/emulated/0 prefix.
        assertEquals(listOf("保存中...100%", "保存成功,保存位置:" + target.path.removePrefix("/storage/emulated/0")), texts.takeLast(2))
        assertEquals(source.readBytes().toList(), target.readBytes().toList())
    }

    @Test fun savingAMissingFileSaysItFailed() {
        // A path that does not exist, so the copy cannot read a source.
        runBlocking { CollectedMediaItemRepository.insert(testItem(1).copy(path = "/nowhere/song.mp3").toCollectedMediaItem()) }

        val texts = save(CollectedMusicActivity::class.java) { (it as CollectedMusicActivity).binding.collectedRecyclerView }

        // The failure text is the only one shown; no progress line comes before it.
        assertEquals(listOf("保存失败"), texts)
    }
}
