/*
 * Singleton over the history DAO; the DAO is fetched once from the MediaItemDataBase instance when
 * the object is first touched, and callers insert, clear and read history through it.
 */
package com.lansadex.module_media_data.room.history

import com.lansadex.module_media_data.room.MediaItemDataBase
import kotlinx.coroutines.flow.Flow

object HistoryMediaItemRepository {

    private val dao: HistoryMediaItemDao = MediaItemDataBase.getInstance().getHistoryMediaItemDao()

    suspend fun insert(historyMediaItem: HistoryMediaItem) {
        // Removing the row with this id before inserting leaves each id with a single row carrying
        // the newest values, including timestamp.
        dao.delete(historyMediaItem.id)
        dao.insert(historyMediaItem)
    }

    suspend fun deleteAll() {
        dao.deleteAll()
    }

    suspend fun queryAll(): List<HistoryMediaItem> {
        return dao.queryAll()
    }

    fun getQueryAllFlow(): Flow<List<HistoryMediaItem>> {
        return dao.queryAllFlow()
    }

}
