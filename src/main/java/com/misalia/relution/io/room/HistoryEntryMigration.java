/*
 * Room migration that creates the HistoryEntry table and its composite index when the schema moves
 * from version 32 to 33.
 */
package com.misalia.relution.io.room;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migrates the database from version 32 to 33 by adding the <code>HistoryEntry</code> table and its index.
 */
final class HistoryEntryMigration extends Migration {

    public HistoryEntryMigration() {
        super(32, 33);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `HistoryEntry` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Source` TEXT NOT NULL, `Created` INTEGER NOT NULL, `State` INTEGER NOT NULL, `Type` TEXT, `Caption` TEXT, `Comment` TEXT)");
        // Index orders rows by Source ascending and then Created descending, so each source's
        // entries sit newest first.
        database.execSQL(
                "CREATE INDEX IF NOT EXISTS `IDX_HistoryEntry_Source_Created_DESC` ON `HistoryEntry` (`Source` ASC, `Created` DESC)");
    }
}
