/*
 * Room entity for the collected table. It carries the eight IMediaItem fields, and id is its
 * primary key, so the table holds at most one row per id.
 */
package com.lansadex.module_media_data.room.collected

import android.net.Uri

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.lansadex.module_media_data.media.IMediaItem

@Entity(tableName = "collected")
data class CollectedMediaItem(
    @PrimaryKey
    override val id: Long,
    override val title: String,
    override val size: Long,
    override val duration: Long,
    override val fileName: String,
    override val path: String,
    override val uri: Uri,
    override val mime: String,
) : IMediaItem
