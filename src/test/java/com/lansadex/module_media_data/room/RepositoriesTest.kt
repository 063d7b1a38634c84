/*
 * Tests the history, imported and collected repositories against the shared MediaItemDataBase.
 * Inserting an existing id replaces its row, history keeps the newest timestamp for each id, and
 * collected answers isExist and lists rows by descending id. Deletes match rows by id, since the
 * row passed in can differ from the stored one in its other fields. testItem builds a MediaItem
 * whose fields derive from its id; other test files reuse it.
 */
package com.lansadex.module_media_data.room

import android.net.Uri
import com.lansadex.module_media_data.media.MediaItem
import com.lansadex.module_media_data.room.collected.CollectedMediaItemRepository
import com.lansadex.module_media_data.room.history.HistoryMediaItemRepository
import com.lansadex.module_media_data.room.imported.ImportedMediaItemRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * For id 3: size 3000 (1000 × id), a 30 s duration, file song3.mp3 under the Music path, and a
 * content uri ending in /3.
 */
fun testItem(id: Long, title: String = "song $id") = MediaItem(
    id, title, 1000L * id, 30_000L, "song$id.mp3", "/storage/emulated/0/Music/song$id.mp3",
    Uri.parse("content://media/external/audio/media/$id"), "audio/mpeg"
)

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    // The database is one instance for the whole run, so each test starts from empty tables.
    @Before fun clear() = runBlocking(Dispatchers.IO) { MediaItemDataBase.getInstance().clearAllTables() }

    // Clears the global Koin context so the next test's application can start it again.
    @After fun tearDown() = stopKoin()

    @Test fun historyKeepsOneRowPerIdWithTheNewestTimestamp() = runBlocking {
        HistoryMediaItemRepository.insert(testItem(1).toHistoryMediaItem().copy(timestamp = 10))
        HistoryMediaItemRepository.insert(testItem(2).toHistoryMediaItem().copy(timestamp = 20))
        // A second insert for id 1 replaces the first, so only two rows remain and id 1 carries
        // timestamp 30.
        HistoryMediaItemRepository.insert(testItem(1).toHistoryMediaItem().copy(timestamp = 30))

        val rows = HistoryMediaItemRepository.getQueryAllFlow().first()
        assertEquals(mapOf(1L to 30L, 2L to 20L), rows.associate { it.id to it.timestamp })

        HistoryMediaItemRepository.deleteAll()
        assertTrue(HistoryMediaItemRepository.queryAll().isEmpty())
    }

    @Test fun importedInsertsReplacesByIdAndDeletes() = runBlocking {
        ImportedMediaItemRepository.insert(testItem(1).toImportedMediaItem())
        ImportedMediaItemRepository.insert(testItem(2).toImportedMediaItem())
        // Re-inserting id 1 with a new title replaces the row, so it now reads "renamed".
        ImportedMediaItemRepository.insert(testItem(1, "renamed").toImportedMediaItem())
        assertEquals(
            mapOf(1L to "renamed", 2L to "song 2"),
            ImportedMediaItemRepository.getQueryAllFlow().first().associate { it.id to it.title })

        // Deleting with the default title "song 1" still removes the row titled "renamed", so
        // delete matches by id.
        ImportedMediaItemRepository.delete(testItem(1).toImportedMediaItem())
        // The remaining row must equal a freshly converted testItem(2), field for field.
        assertEquals(listOf(testItem(2).toImportedMediaItem()), ImportedMediaItemRepository.queryAll())
    }

    @Test fun collectedInsertsReplacesDeletesAndTellsWhetherAnIdExists() = runBlocking {
        // False on the cleared tables.
        assertFalse(CollectedMediaItemRepository.isExist(1))
        CollectedMediaItemRepository.insert(testItem(1).toCollectedMediaItem())
        CollectedMediaItemRepository.insert(testItem(2).toCollectedMediaItem())
        CollectedMediaItemRepository.insert(testItem(1, "renamed").toCollectedMediaItem())
        assertTrue(CollectedMediaItemRepository.isExist(1))
        // newest id first
        assertEquals(listOf("song 2", "renamed"), CollectedMediaItemRepository.getQueryAllFlow().first().map { it.title })

        // As with imported items, deletion matches the stored "renamed" row by id.
        CollectedMediaItemRepository.delete(testItem(1).toCollectedMediaItem())
        assertFalse(CollectedMediaItemRepository.isExist(1))
        assertEquals(listOf(2L), CollectedMediaItemRepository.queryAll().map { it.id })
    }
}
