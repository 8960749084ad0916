package com.misalia.relution.io.room;

import app.dao.ActionDao;
import app.dao.ActionStateDao;
import app.dao.EnrollmentHistoryDao;
import app.dao.FileCacheDao;
import app.dao.HistoryEntryCleaner;
import app.dao.ManagedAppDao;
import app.dao.NetworkStatsDao;
import app.dao.PendingRequestDao;
import app.dao.PolicyStateDao;
import app.dao.RuleDao;
import app.dao.StatisticDao;
import app.dao.ViolationDao;
import app.dao.ViolationHistoryDao;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The Room database of the app (schema version 34). RelutionDatabase_Impl supplies the open helper,
 * the invalidation tracker and the DAO instances.
 */
public abstract class RelutionDatabase extends RoomDatabase {
    /**
     * The migrations handed to the database builder. There are none besides HistoryEntryMigration
     * (32 to 33), which RelutionDatabase_Impl already registers as an automatic migration.
     */
    public static Migration[] getMigrations() {
        return new Migration[0];
    }

    public abstract ActionDao actionDao();

    public abstract ActionStateDao actionStateDao();

    public abstract RuleDao diagnosticsDao();

    public abstract EnrollmentHistoryDao enrollmentHistoryDao();

    public abstract FileCacheDao fileCacheDao();

    public abstract HistoryEntryCleaner historyEntryDao();

    public abstract ManagedAppDao managedAppDao();

    public abstract NetworkStatsDao networkStatsDao();

    public abstract PendingRequestDao pendingRequestDao();

    public abstract PolicyStateDao policyStateDao();

    public abstract StatisticDao statisticsDao();

    public abstract ViolationDao violationDao();

    public abstract ViolationHistoryDao violationHistoryDao();

    /**
     * Deletes every row of every table in one transaction, then checkpoints the log and compacts
     * the file.
     */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `Action`");
            db.execSQL("DELETE FROM `ActionState`");
            db.execSQL("DELETE FROM `Diagnostics`");
            db.execSQL("DELETE FROM `EnrollmentHistory`");
            db.execSQL("DELETE FROM `FileCache`");
            db.execSQL("DELETE FROM `HistoryEntry`");
            db.execSQL("DELETE FROM `ManagedApp`");
            db.execSQL("DELETE FROM `NetworkStats`");
            db.execSQL("DELETE FROM `PendingRequest`");
            db.execSQL("DELETE FROM `PolicyState`");
            db.execSQL("DELETE FROM `Statistics`");
            db.execSQL("DELETE FROM `Violation`");
            db.execSQL("DELETE FROM `ViolationHistory`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
