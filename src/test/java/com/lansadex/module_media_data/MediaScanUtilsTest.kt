/*
 * Runs MediaScanUtils against test data instead of the system media store. TestMediaProvider is
 * registered under MediaStore.AUTHORITY and serves its rows from an in-memory SQLite database, so
 * MediaScanUtils' queries read tables the tests fill. The tests check the duration and mime-type
 * filters, the count callback, the default title-key order, and how rows map to AudioItem and
 * video items. They also check that a null cursor yields nothing and calls no callback. A last
 * test checks that toMediaItem stores the item as JSON in the metadata extras, and that Gson with
 * UriTypeAdapter reads the JSON back as a MediaItem.
 */
package com.lansadex.module_media_data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lansadex.module_media_data.media.AudioItem
import com.lansadex.module_media_data.media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Serves the rows a test puts in its tables "audio" and "video" as the system media provider. */
class TestMediaProvider : ContentProvider() {
    /**
     * create(null) makes an in-memory database that lives as long as this provider. setUp builds a
     * new provider for each test, so each test starts with empty tables.
     */
    val db: SQLiteDatabase = SQLiteDatabase.create(null)
    /**
     * When true, query returns null, which exercises the callers' null-cursor path.
     */
    var answersNull = false

    init {
        // Only these columns exist, so a projection naming any other column makes the query fail.
        db.execSQL("CREATE TABLE audio (_id INTEGER, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER, duration INTEGER, mime_type TEXT, album TEXT, album_id INTEGER, artist TEXT, title_key TEXT)")
        db.execSQL("CREATE TABLE video (_id INTEGER, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER, duration INTEGER, mime_type TEXT, width INTEGER, height INTEGER)")
    }

    /**
     * Derives every other column from id and title. For id 1 and title "b long": path /Music/b
     * long.mp3, display name b long.mp3, size 100 (id × 100), album_id 51 (id + 50), album "album
     * 1", artist "artist 1". The title is also the title_key.
     */
    fun addAudio(id: Long, title: String, duration: Long, mime: String = "audio/mpeg") {
        db.execSQL(
            "INSERT INTO audio VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf(id, "/Music/$title.mp3", title, "$title.mp3", id * 100, duration, mime, "album $id", id + 50, "artist $id", title)
        )
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? =
        if (answersNull) null else db.query(uri.pathSegments[1], projection, selection, args, null, null, sortOrder)
    /** A track's bytes: the file in filesDir named as the uri's last segment. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * Writes are not supported: insert returns null, and delete and update report 0 rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class MediaScanUtilsTest {
    private lateinit var provider: TestMediaProvider
    private val context get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        // Creates the provider, registers it under the media authority, and returns the instance
        // so tests can add rows.
        provider = Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
    }

    @After fun tearDown() = stopKoin()

    @Test fun scanAudioSelectsByDurationAndTypeAndCounts() {
        provider.addAudio(1, "b long", 40_000)
        provider.addAudio(2, "a short", 10_000)
        provider.addAudio(3, "c flac", 60_000, "audio/flac")
        // The -1 sentinel shows whether the callback ran at all.
        var count = -1

        // With a 30 s minimum, ids 1 (40 s) and 3 (60 s) pass and id 2 (10 s) is dropped, so the
        // callback gets 2.
        val long = MediaScanUtils.scanAudio(context, filterDuration = 30_000L, countCallback = { count = it })
        assertEquals(listOf(1L, 3L), long.map { it.id })
        assertEquals(2, count)
        // The uri is the audio content uri plus the row id. The size 100 and album id 51 come from
        // addAudio's derivations.
        assertEquals(
            AudioItem(1, "b long", 100, 40_000, "b long.mp3", "/Music/b long.mp3",
                Uri.parse("content://media/external/audio/media/1"), "audio/mpeg", "album 1", 51, "artist 1"),
            long[0])

        // The type filter leaves only the flac row, and its 60 s also passes the duration filter.
        val flac = MediaScanUtils.scanAudio(context, filterDuration = 30_000L, filterType = listOf("audio/flac"))
        assertEquals(listOf(3L), flac.map { it.id })
        // sorted by title key with no filter
        assertEquals(listOf(2L, 1L, 3L), MediaScanUtils.scanAudio(context).map { it.id })
    }

    @Test fun scanVideoSelectsByDurationAndReadsSize() {
        provider.db.execSQL("INSERT INTO video VALUES (7, '/Movies/v.mp4', 'v', 'v.mp4', 900, 5000, 'video/mp4', 640, 480)")
        provider.db.execSQL("INSERT INTO video VALUES (8, '/Movies/w.mp4', 'w', 'w.mp4', 900, 500, 'video/mp4', 640, 480)")
        var count = -1

        // Only id 7 (5000 ms) is over the 1000 ms minimum; id 8 (500 ms) is dropped.
        val videos = MediaScanUtils.scanVideo(context, filterDuration = 1000L, countCallback = { count = it })

        assertEquals(1, count)
        val video = videos.single()
        assertEquals(listOf(7L, 640, 480, "v.mp4", "video/mp4"), listOf(video.id, video.width, video.height, video.fileName, video.mime))
        // The uri is the video content uri plus the row id.
        assertEquals(Uri.parse("content://media/external/video/media/7"), video.uri)
    }

    @Test fun noCursorEmitsNothingAndCountsNothing() {
        provider.addAudio(1, "a", 40_000)
        provider.answersNull = true
        // Staying null proves that neither scan calls the callback when the cursor is null.
        var count: Int? = null

        assertTrue(MediaScanUtils.scanAudio(context, countCallback = { count = it }).isEmpty())
        assertTrue(MediaScanUtils.scanVideo(context, countCallback = { count = it }).isEmpty())
        assertNull(count)
    }

    @Test fun toMediaItemCarriesTheItemAsJsonThatReadsBack() {
        val audio = AudioItem(5, "title", 10, 20, "f.mp3", "/Music/f.mp3",
            Uri.parse("content://media/external/audio/media/5"), "audio/mpeg", "album", 9, "artist")

        val mediaItem = audio.toMediaItem()

        // mediaId is the numeric id as a string.
        assertEquals("5", mediaItem.mediaId)
        assertEquals(audio.uri, mediaItem.localConfiguration!!.uri)
        assertEquals("title", mediaItem.mediaMetadata.title)
        val json = mediaItem.mediaMetadata.extras!!.getString("item")
        // Gson needs UriTypeAdapter for the Uri field. Reading the JSON as MediaItem keeps only
        // its eight fields, so album, album id and artist are not in the result.
        val back = GsonBuilder().registerTypeAdapter(object : TypeToken<Uri>() {}.type, UriTypeAdapter())
            .create().fromJson<MediaItem>(json, object : TypeToken<MediaItem>() {}.type)
        assertEquals(MediaItem(5, "title", 10, 20, "f.mp3", "/Music/f.mp3", audio.uri, "audio/mpeg"), back)
    }
}
