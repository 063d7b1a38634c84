/*
 * Room entity for one media record, keyed by id, with an extra timestamp; it also serves as an
 * IMediaItem wherever the media interface is expected.
 */
package com.lansadex.module_media_data.room.history

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lansadex.module_media_data.media.IMediaItem

/**
 * With no tableName given, Room names the table HistoryMediaItem, which the DAO queries reference.
 */
@Entity
data class HistoryMediaItem(
    @PrimaryKey
    override val id: Long,
    override val title: String,
    override val size: Long,
    override val duration: Long,
    override val fileName: String,
    override val path: String,
    override val uri: Uri,
    override val mime: String,
    val timestamp: Long
) : IMediaItem
