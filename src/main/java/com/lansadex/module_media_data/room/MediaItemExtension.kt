/*
 * Copies the fields of any IMediaItem into one of the three Room entity types, so that an item can
 * be written to the imported, history or collected table.
 */
package com.lansadex.module_media_data.room

import com.lansadex.module_media_data.media.IMediaItem
import com.lansadex.module_media_data.room.collected.CollectedMediaItem
import com.lansadex.module_media_data.room.history.HistoryMediaItem
import com.lansadex.module_media_data.room.imported.ImportedMediaItem

fun IMediaItem.toImportedMediaItem(): ImportedMediaItem {
    // The arguments are positional, so their order must match the order of the entity
    // constructor's parameters.
    return ImportedMediaItem(
        id,
        title,
        size,
        duration,
        fileName,
        path,
        uri,
        mime
    )
}

fun IMediaItem.toHistoryMediaItem(): HistoryMediaItem {
    // The ninth value is the current wall-clock time in milliseconds, taken when this conversion
    // runs.
    return HistoryMediaItem(
        id,
        title,
        size,
        duration,
        fileName,
        path,
        uri,
        mime,
        System.currentTimeMillis()
    )
}

fun IMediaItem.toCollectedMediaItem(): CollectedMediaItem {
    return CollectedMediaItem(
        id,
        title,
        size,
        duration,
        fileName,
        path,
        uri,
        mime
    )
}
