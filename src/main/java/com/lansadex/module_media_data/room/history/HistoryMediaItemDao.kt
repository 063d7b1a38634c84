/*
 * Room DAO for the HistoryMediaItem table: suspend calls remove one row by entity or id, clear all
 * rows, insert or replace, and read every row once, while a Flow variant emits again whenever the
 * table changes.
 */
package com.lansadex.module_media_data.room.history

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryMediaItemDao {

    @Delete
    suspend fun delete(historyMediaItem: HistoryMediaItem)

    @Query("DELETE FROM HistoryMediaItem WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("DELETE FROM HistoryMediaItem")
    suspend fun deleteAll()

    /**
     * REPLACE removes any existing row with the same id before writing this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(historyMediaItem: HistoryMediaItem)

    /**
     * No ORDER BY, so rows arrive in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM HistoryMediaItem")
    suspend fun queryAll(): List<HistoryMediaItem>

    @Query("SELECT * FROM HistoryMediaItem")
    fun queryAllFlow(): Flow<List<HistoryMediaItem>>
}
