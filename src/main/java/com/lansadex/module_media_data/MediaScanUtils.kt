/*
 * Queries the platform MediaStore for audio and video rows on external storage, turns each cursor
 * row into an AudioItem or VideoItem, and loads thumbnails for those items by id. Each scan has a
 * callback form that streams items to an event lambda while the cursor is open, and a list form
 * that collects those events into a list. Both forms build the same optional MIME-type and
 * minimum-duration filter as a parameterized selection. Thumbnail calls branch on the OS release:
 * from Q onward they use the resolver's loadThumbnail, and earlier releases use the deprecated
 * album-art and mini-thumbnail lookups.
 */
package com.lansadex.module_media_data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import androidx.annotation.RequiresApi
import com.lansadex.module_media_data.media.AudioItem
import com.lansadex.module_media_data.media.VideoItem
import android.content.ContentUris

/**
 * Holds no state apart from the log tag, and every method takes the Context it needs as an
 * argument.
 */
object MediaScanUtils {

    private const val TAG = "MediaScanUtils"

    /**
     * 扫描系统音频
     */
    fun scanAudio(
        context: Context,
        filterDuration: Long? = null,
        countCallback: ((Int) -> Unit)? = null,
        filterType: List<String> = emptyList(),
    ): List<AudioItem> {
        // The list form wraps the callback form and appends every emitted item in cursor order.
        // The returned list is empty when the resolver gives no cursor or a column lookup fails,
        // and partial when a later row throws.
        val list = mutableListOf<AudioItem>()
        scanAudio(
            context = context,
            filterDuration = filterDuration,
            filterType = filterType,
            countCallback = countCallback,
            event = { list.add(it) },
        )
        return list
    }

    /**
     * After context, the parameters come in a different order than in the list overload, so
     * positional callers must match this one; the overload above passes them by name.
     */
    fun scanAudio(
        context: Context,
        filterDuration: Long? = null,
        filterType: List<String> = emptyList(),
        countCallback: ((Int) -> Unit)? = null,
        event: (AudioItem) -> Unit
    ) {
        val arg = mutableListOf<String>()
        // Builds one ? per MIME type so the values travel as bound arguments. For filterType
        // [audio/mpeg, audio/flac] the selection starts as mime_type IN (?,?), and arg holds the
        // two types in the same order.
        var selection = if (filterType.isNotEmpty()) {
            arg.addAll(filterType)
            "mime_type IN (${filterType.joinToString(",") { "?" }})"
        } else ""

        // Duration is appended after the MIME clause so arg stays aligned with the placeholders.
        // With filterDuration 30000, the example becomes mime_type IN (?,?) AND duration >= ? with
        // 30000 as the third argument; duration alone gives just duration >= ?.
        if (filterDuration != null) {
            if (selection.isNotBlank()) {
                selection += " AND "
            }
            selection += "${MediaStore.Audio.Media.DURATION} >= ?"
            arg.add(filterDuration.toString())
        }

        // With neither filter the selection is null and arg is empty, so every audio row is
        // returned.
        val where = selection.ifBlank { null }

        val cols = mutableListOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
        )

        val contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        // The query runs outside the try below, so an exception thrown here reaches the caller
        // instead of being logged. Rows come back sorted by TITLE_KEY.
        val query = context.contentResolver.query(
            contentUri,
            cols.toTypedArray(),
            where,
            arg.toTypedArray(),
            MediaStore.Audio.Media.TITLE_KEY
        )

        // When the resolver returns null, nothing is emitted and countCallback is never called.
        // use closes the cursor after the loop finishes or throws.
        query?.use { cursor ->
            try {
                var count = 0
                // Column indices are resolved once, before the loop. A missing column makes
                // getColumnIndexOrThrow throw; the catch below logs it, and then no row is emitted
                // and no count is reported.
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                val albumNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
                val albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                while (cursor.moveToNext()) {
                    val audioId = cursor.getLong(idColumn)
                    val audioTitle = cursor.getString(titleColumn)
                    val audioDuration = cursor.getLong(durationColumn)
                    val audioSize = cursor.getLong(sizeColumn)
                    val audioPath = cursor.getString(pathColumn)
                    val audioDisplayName = cursor.getString(displayNameColumn)
                    val audioType = cursor.getString(mimeTypeColumn)
                    val artist = cursor.getString(artistColumn)
                    val albumName = cursor.getString(albumNameColumn)
                    val albumId = cursor.getLong(albumIdColumn)
                    // The event runs synchronously for each row while the cursor is still open.
                    // Its content uri is the collection uri with the id appended, so id 42 gives
                    // the external audio media uri ending in /42.
                    event.invoke(
                        AudioItem(
                            id = audioId,
                            title = audioTitle,
                            size = audioSize,
                            duration = audioDuration,
                            path = audioPath,
                            fileName = audioDisplayName,
                            mime = audioType,
                            album = albumName,
                            albumID = albumId,
                            artist = artist,
                            uri = Uri.withAppendedPath(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                audioId.toString()
                            ),
                        )
                    )
                    count++
                }
                // Reached only when the loop ends without an exception, and count then equals the
                // number of events delivered.
                countCallback?.invoke(count)
            } catch (e: Exception) {
                // A failure on any row stops the scan here; items already handed to event stay
                // with the caller.
                Log.e(TAG, "scanAudio: ", e)
            }
        }
    }

    /**
     * 扫描系统视频
     */
    fun scanVideo(
        context: Context,
        filterDuration: Long? = null,
        countCallback: ((Int) -> Unit)? = null,
        filterType: List<String> = emptyList(),
    ): List<VideoItem> {
        val list = mutableListOf<VideoItem>()
        scanVideo(
            context = context,
            filterDuration = filterDuration,
            countCallback = countCallback,
            filterType = filterType,
            event = { list.add(it) },
        )
        return list
    }

    /**
     * Mirrors the audio scan against the video collection, adds width and height, and sorts by
     * TITLE. Here the parameter order matches the list overload.
     */
    fun scanVideo(
        context: Context,
        filterDuration: Long? = null,
        countCallback: ((Int) -> Unit)? = null,
        filterType: List<String> = emptyList(),
        event: (VideoItem) -> Unit
    ) {
        val arg = mutableListOf<String>()
        var selection = if (filterType.isNotEmpty()) {
            arg.addAll(filterType)
            "mime_type IN (${filterType.joinToString(",") { "?" }})"
        } else ""

        if (filterDuration != null) {
            if (selection.isNotBlank()) {
                selection += " AND "
            }
            selection += "${MediaStore.Video.Media.DURATION} >= ?"
            arg.add(filterDuration.toString())
        }

        val where = selection.ifBlank { null }

        val cols = mutableListOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.WIDTH,
        )
        val contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        // As with audio, the query sits outside the try, so exceptions thrown by the resolver call
        // propagate to the caller.
        val query = context.contentResolver.query(
            contentUri,
            cols.toTypedArray(),
            where,
            arg.toTypedArray(),
            MediaStore.Video.Media.TITLE
        )

        query?.use { cursor ->
            try {
                var count = 0
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
                val widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)
                val heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)
                while (cursor.moveToNext()) {
                    val videoId = cursor.getLong(idColumn)
                    val videoTitle = cursor.getString(titleColumn)
                    val videoDuration = cursor.getLong(durationColumn)
                    val videoSize = cursor.getLong(sizeColumn)
                    val videoPath = cursor.getString(pathColumn)
                    val videoDisplayName = cursor.getString(displayNameColumn)
                    val videoType = cursor.getString(mimeTypeColumn)
                    val width = cursor.getInt(widthColumn)
                    val height = cursor.getInt(heightColumn)

                    event.invoke(
                        VideoItem(
                            id = videoId,
                            title = videoTitle,
                            size = videoSize,
                            duration = videoDuration,
                            path = videoPath,
                            fileName = videoDisplayName,
                            mime = videoType,
                            uri = Uri.withAppendedPath(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                videoId.toString()
                            ),
                            width = width,
                            height = height,
                        )
                    )
                    count++
                }
                countCallback?.invoke(count)
            } catch (e: Exception) {
                Log.e(TAG, "scanAudio: ", e)
            }
        }
    }

    /**
     * 获取专辑封面
     */
    fun getAudioThumbnail(context: Context, id: Long, size: Size): Bitmap? {
        // From Q onward the resolver builds a thumbnail scaled to the requested size.
        // Older releases ignore size and fall back to the stored album art or mini thumbnail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getAudioThumbnailAboveQ(context, id, size)
        }
        return getAudioThumbnail(context, id)
    }

    /**
     * Uses the same release split as the audio variant: size matters only from Q onward.
     */
    fun getVideoThumbnail(context: Context, id: Long, size: Size): Bitmap? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getVideoThumbnailAboveQ(context, id, size)
        }
        return getVideoThumbnail(context, id)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getAudioThumbnailAboveQ(context: Context, id: Long, size: Size): Bitmap? {
        // Builds the single-item content uri from the id. loadThumbnail throws when no thumbnail
        // can be produced; that or any other failure is logged and becomes null.
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
        return try {
            context.contentResolver.loadThumbnail(uri, size, null)
        } catch (e: Exception) {
            Log.e(TAG, "getThumbnail: ", e)
            null
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getVideoThumbnailAboveQ(context: Context, id: Long, size: Size): Bitmap? {
        // Same as the audio variant, but against the video collection.
        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
        return try {
            context.contentResolver.loadThumbnail(uri, size, null)
        } catch (e: Exception) {
            Log.e(TAG, "getThumbnail: ", e)
            null
        }
    }

    @Suppress("DEPRECATION")
    private fun getAudioThumbnail(context: Context, id: Long): Bitmap? {
        // The elvis return sits inside the try, so it leaves the method before the albums query is
        // ever made.
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
        return try {
            // ALBUM_ART is a column of the albums table: this reads the media row's album id,
            // queries that album for ALBUM_ART and decodes the path it points to. The result is
            // null when there is no row, the path is null, decoding fails, or a query throws.
            val albumId = context.contentResolver.query(
                uri, arrayOf(MediaStore.Audio.Media.ALBUM_ID), null, null, null
            )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return null
            context.contentResolver.query(
                ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId),
                arrayOf(MediaStore.Audio.AlbumColumns.ALBUM_ART),
                null, null, null
            )?.use { metadata ->
                if (metadata.moveToFirst()) {
                    metadata.getString(metadata.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM_ART))
                        ?.let { BitmapFactory.decodeFile(it) }
                } else null
            }
        } catch (e: Exception) {
            Log.e(TAG, "getAlbumArt: ", e)
            null
        }
    }

    @Suppress("DEPRECATION")
    private fun getVideoThumbnail(context: Context, videoId: Long): Bitmap? {
        // Passes the media id straight to the deprecated thumbnail API with MINI_KIND and no
        // decode options. Unlike the other thumbnail helpers this call has no try, so its
        // exceptions reach the caller.
        return MediaStore.Video.Thumbnails.getThumbnail(
            context.contentResolver,
            videoId,
            MediaStore.Video.Thumbnails.MINI_KIND,
            null
        )
    }
}
