/*
 * Room DAO for the ImportedMediaItem table offering delete by entity, insert that overwrites a
 * duplicate id, and reads of every row either once or as a Flow.
 */
package com.lansadex.module_media_data.room.imported

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ImportedMediaItemDao {

    @Delete
    suspend fun delete(importedMediaItem: ImportedMediaItem)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(importedMediaItem: ImportedMediaItem)

    @Query("SELECT * FROM ImportedMediaItem")
    suspend fun queryAll(): List<ImportedMediaItem>

    @Query("SELECT * FROM ImportedMediaItem")
    fun queryAllFlow(): Flow<List<ImportedMediaItem>>
}
