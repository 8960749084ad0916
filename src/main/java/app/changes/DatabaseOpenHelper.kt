/*
 * Opens the database file at schema version 34 and records the version it had before opening: 0
 * when the file is created, or the old version after an upgrade or downgrade.
 */
package app.changes

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import logging.Logger2 as Logger

class DatabaseOpenHelper(context: Context) : SQLiteOpenHelper(context, "Brightpath.db", null, 34) {
    var version = -1
        private set

    init {
        // Opening the database runs the callbacks below, which record the version found on disk
        val currentVersion = readableDatabase.version
        // No callback ran, so the file was already at 34 and that version is kept.
        if (version == -1) version = currentVersion
    }

    @Override
    override fun onCreate(db: SQLiteDatabase) {
        Logger.d("onCreate($db)")
        version = 0
    }

    @Override
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger.d("onUpgrade($db, $oldVersion, $newVersion)")
        version = oldVersion
    }

    @Override
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger.d("onDowngrade($db, $oldVersion, $newVersion)")
        version = oldVersion
    }
}
