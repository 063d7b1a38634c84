/*
 * Singleton forwarding inserts, deletes and reads to the imported-items DAO taken from
 * MediaItemDataBase on first use; unlike the history repository, insert relies only on REPLACE.
 */
package com.lansadex.module_media_data.room.imported

import com.lansadex.module_media_data.room.MediaItemDataBase
import kotlinx.coroutines.flow.Flow

object ImportedMediaItemRepository {

    private val dao: ImportedMediaItemDao = MediaItemDataBase.getInstance().getImportedMediaItemDao()

    /**
     * A duplicate id overwrites the stored row through the DAO's REPLACE strategy.
     */
    suspend fun insert(importedMediaItem: ImportedMediaItem) = dao.insert(importedMediaItem)

    suspend fun delete(importedMediaItem: ImportedMediaItem) = dao.delete(importedMediaItem)

    suspend fun queryAll(): List<ImportedMediaItem> {
        return dao.queryAll()
    }

    fun getQueryAllFlow(): Flow<List<ImportedMediaItem>> {
        return dao.queryAllFlow()
    }

}
