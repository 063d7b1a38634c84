/*
 * Describes a playable file by id, title, size, duration, file name, path, Uri and MIME type, and
 * turns any implementer into a Media3 MediaItem. toMediaItem serializes the whole object with
 * Gson, so implementer properties such as album or width also land in the JSON extra, while the
 * object itself is attached as the item's tag.
 */
package com.lansadex.module_media_data.media

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaMetadata
import com.lansadex.module_media_data.UriTypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

interface IMediaItem {
    val id: Long
    val title: String
    val size: Long
    val duration: Long
    val fileName: String
    val path: String
    val uri: Uri
    val mime: String

    // The item is also stored as JSON in the metadata extras under "item"
    fun toMediaItem(): androidx.media3.common.MediaItem {
        val bundle = Bundle()
        // Registered for Uri so that the uri property is serialized by UriTypeAdapter.
        val gson = GsonBuilder().registerTypeAdapter(
            object : TypeToken<Uri>() {}.type,
            UriTypeAdapter()
        ).create()
        val jsonStr: String = try {
            gson.toJson(this)
        } catch (e: JsonSyntaxException) {
            throw JsonSyntaxException("Json syntax error while converting to IMediaItem", e)
        }
        bundle.putString("item", jsonStr)
        // The media id is the numeric id as text; for example, 42 becomes "42".
        return androidx.media3.common.MediaItem.Builder()
            .setUri(uri)
            .setTag(this)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setExtras(bundle)
                    .setTitle(title)
                    .build()
            )
            .setMediaId(id.toString())
            .build()
    }
}
