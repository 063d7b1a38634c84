/*
 * Room entity for one imported media record keyed by id, with the same media fields as the history
 * entity but no timestamp, usable as IMediaItem.
 */
package com.lansadex.module_media_data.room.imported

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lansadex.module_media_data.media.IMediaItem

@Entity
data class ImportedMediaItem(
    @PrimaryKey
    override val id: Long,
    override val title: String,
    override val size: Long,
    override val duration: Long,
    override val fileName: String,
    override val path: String,
    override val uri: Uri,
    override val mime: String
) : IMediaItem
