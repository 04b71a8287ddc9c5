/*
 * Declares the Room database with both tables and hands out one shared instance per process.
 */
package ru.talvovio.splitter.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.talvovio.splitter.model.Total
import ru.talvovio.splitter.model.Wedge

@Database(entities = [Wedge::class, Total::class], version = 1)
abstract class WedgeDataBase : RoomDatabase() {

    abstract fun getWedgeDao(): WedgeDao

    companion object {
        /** The one database that the app uses, built on first use. */
        @Volatile
        var instance: WedgeDataBase? = null

        /**
         * The unlocked read serves the common case, and the second read inside synchronized keeps
         * two threads from both building a database. The application context keeps the instance
         * from holding an activity.
         */
        fun getDataBase(context: Context): WedgeDataBase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, WedgeDataBase::class.java, "wedge_database")
                .build().also { instance = it }
        }
    }
}
