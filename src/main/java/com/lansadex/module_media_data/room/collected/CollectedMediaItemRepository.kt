/*
 * Singleton that forwards each call to CollectedMediaItemDao. It turns the nullable existence
 * lookup into a Boolean.
 */
package com.lansadex.module_media_data.room.collected

import com.lansadex.module_media_data.room.MediaItemDataBase

import kotlinx.coroutines.flow.Flow

object CollectedMediaItemRepository {

    /**
     * This is set the first time the object is used, and that also builds the database, so the
     * application object must be available by then.
     */
    private val dao: CollectedMediaItemDao =
        MediaItemDataBase.getInstance().getCollectedMediaItemDao()

    suspend fun insert(collectedMediaItem: CollectedMediaItem) {
        dao.insert(collectedMediaItem)
    }

    suspend fun delete(collectedMediaItem: CollectedMediaItem) {
        dao.delete(collectedMediaItem)
    }

    suspend fun isExist(id: Long): Boolean {
        // When no row exists, the DAO returns null, which becomes false here.
        return dao.isExist(id) != null
    }

    suspend fun queryAll(): List<CollectedMediaItem> {
        return dao.queryAll()
    }

    fun getQueryAllFlow(): Flow<List<CollectedMediaItem>> {
        return dao.queryAllFlow()
    }
}
