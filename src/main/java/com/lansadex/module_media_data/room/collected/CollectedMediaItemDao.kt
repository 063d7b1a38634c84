/*
 * Room DAO for the collected table. It provides suspend calls for single writes and lookups, plus
 * a Flow that emits the whole list again whenever the table changes.
 */
package com.lansadex.module_media_data.room.collected

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface CollectedMediaItemDao {

    /**
     * With REPLACE, inserting an id that already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(collectedMediaItem: CollectedMediaItem)

    /**
     * Room finds the row to remove by its primary key, id.
     */
    @Delete
    suspend fun delete(collectedMediaItem: CollectedMediaItem)

    /**
     * Returns the row that matches the id, or null when none does.
     */
    @Query("SELECT * FROM collected WHERE id = :id LIMIT 1")
    suspend fun isExist(id: Long): CollectedMediaItem?

    @Query("SELECT * FROM collected ORDER BY id DESC")
    suspend fun queryAll(): List<CollectedMediaItem>

    /**
     * Uses the same descending id order as queryAll, but this Flow emits a fresh list after each
     * change to the table.
     */
    @Query("SELECT * FROM collected ORDER BY id DESC")
    fun queryAllFlow(): Flow<List<CollectedMediaItem>>

}
