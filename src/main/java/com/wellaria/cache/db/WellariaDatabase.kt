package com.wellaria.cache.db

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's local SQLite database, one per process. */
class WellariaDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    // No local tables yet: they come with the stores that keep data on the device.
    override fun onCreate(db: SQLiteDatabase) = Unit

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        const val DATABASE_NAME = "wellaria.db"
        private const val DATABASE_VERSION = 1

        @Volatile
        private var instance: WellariaDatabase? = null

        @JvmStatic
        fun getInstance(application: Application): WellariaDatabase =
            instance ?: synchronized(this) {
                instance ?: WellariaDatabase(application).also { instance = it }
            }
    }
}
