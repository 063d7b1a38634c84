/*
 * Declares the single Room database that holds the imported, history and collected media tables.
 * Uri columns are stored through MediaItemConverter. getInstance builds the database from the
 * application context on its first call and returns that same object on every later call.
 * CollectedMediaItemRepository gets its DAO from this instance.
 */
package com.lansadex.module_media_data.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.lansadex.lib_base.app.BaseApplication
import com.lansadex.module_media_data.room.collected.CollectedMediaItem
import com.lansadex.module_media_data.room.collected.CollectedMediaItemDao
import com.lansadex.module_media_data.room.history.HistoryMediaItem
import com.lansadex.module_media_data.room.history.HistoryMediaItemDao
import com.lansadex.module_media_data.room.imported.ImportedMediaItem
import com.lansadex.module_media_data.room.imported.ImportedMediaItemDao

@Database(
    entities = [
        ImportedMediaItem::class,
        HistoryMediaItem::class,
        CollectedMediaItem::class
    ],
    version = 1
)
@TypeConverters(MediaItemConverter::class)
abstract class MediaItemDataBase : RoomDatabase() {


    abstract fun getImportedMediaItemDao(): ImportedMediaItemDao

    abstract fun getHistoryMediaItemDao(): HistoryMediaItemDao

    abstract fun getCollectedMediaItemDao(): CollectedMediaItemDao

    companion object {
        /**
         * Volatile makes the instance written by the building thread visible to callers that read
         * it without taking the lock.
         */
        @Volatile
        private lateinit var instance: MediaItemDataBase
        fun getInstance(): MediaItemDataBase {
            // The check is repeated inside the lock, so two first callers build one database.
            if (!::instance.isInitialized) {
                synchronized(this) {
                    // The exclamation marks throw NullPointerException if
                    // BaseApplication.getApplication() still returns null, so this must not run
                    // before the application object is set.
                    if (!::instance.isInitialized) instance = Room.databaseBuilder(
                        BaseApplication.getApplication()!!,
                        MediaItemDataBase::class.java,
                        "MediaItemDataBase.db"
                    ).build()
                }
            }
            return instance
        }
    }

}
