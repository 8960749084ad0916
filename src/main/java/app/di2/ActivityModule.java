/*
 * Opens the app's Room database and hands out its DAOs for injection. provideDatabaseHolder first
 * opens Relution.db with its migrations. If anything throws, it logs the error and switches to
 * Emergency.db, built with destructive migration. If that also throws, it deletes Emergency.db and
 * opens it once more. The result is a DatabaseOpened on success or a DatabaseFailure carrying the
 * first exception, and every DAO provider reads from whichever one was returned.
 */
package app.di2;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;

import app.dao.ActionDao;
import app.dao.EnrollmentHistoryDao;
import app.dao.FileCacheDao;
import app.dao.HistoryEntryCleaner;
import app.dao.ManagedAppDao;
import app.dao.NetworkStatsDao;
import app.dao.PendingRequestDao;
import app.dao.RuleDao;
import app.dao.StatisticDao;
import app.dao.ViolationDao;
import app.dao.ViolationHistoryDao;
import app.database.AppDatabase;
import app.database.DatabaseFailure;
import app.database.DatabaseOpened;

import com.misalia.relution.io.room.RelutionDatabase;

public class ActivityModule {
	/**
	 * Opens the emergency database; if that fails too, deletes it and opens it once more.
	 */
	private static DatabaseFailure openDatabaseWithRecovery(
		final Context context,
		final Exception originalException
	) {
		try {
			return openEmergencyDatabase(context, originalException);
		} catch (Exception e) {
			Log.wtf("com.misalia.relution.ioc.modules.DatabaseModule", "EMERGENCY - EMERGENCY database is in an unusable state, delete", e);
			context.deleteDatabase("Emergency.db");
			// A second failure here is not caught, so it leaves provideDatabaseHolder as an
			// exception with no further fallback.
			return openEmergencyDatabase(context, originalException);
		}
	}

	private static DatabaseOpened openRelutionDatabase(final Context context) {
		final int version;
		final RelutionDatabase database = Room
			.databaseBuilder(context, RelutionDatabase.class, "Relution.db")
			.addMigrations(RelutionDatabase.getMigrations())
			.allowMainThreadQueries()
			.build();

		// Asking for the writable database forces the file to open and any migrations to run now.
		// A broken database therefore throws inside the caller's try block rather than at the
		// first DAO query.
		version = database.getOpenHelper().getWritableDatabase().getVersion();
		Log.i("com.misalia.relution.ioc.modules.DatabaseModule", String.format("Opened database in version %d", version));

		return new DatabaseOpened(database, version);
	}

	private static DatabaseFailure openEmergencyDatabase(
		final Context context,
		final Exception originalException
	) {
		final int version;
		final RelutionDatabase database = Room
			.databaseBuilder(context, RelutionDatabase.class, "Emergency.db")
			.fallbackToDestructiveMigration()
			.allowMainThreadQueries()
			.build();

		version = database.getOpenHelper().getWritableDatabase().getVersion();
		Log.i("com.misalia.relution.ioc.modules.DatabaseModule", String.format("Opened EMERGENCY database in version %d", version));

		// Keeps the Relution.db exception so consumers can tell that the emergency copy is in use,
		// and why.
		return new DatabaseFailure(database, version, originalException);
	}

	AppDatabase provideDatabaseHolder(final Context context) {
		try {
			return openRelutionDatabase(context);
		} catch (Exception databaseException) {
			Log.wtf("com.misalia.relution.ioc.modules.DatabaseModule", "EMERGENCY - Database is in an unusable state", databaseException);
			return openDatabaseWithRecovery(context, databaseException);
		}
	}

	/**
	 * Each provider below only forwards to the holder, so in the fallback case these DAOs work on
	 * Emergency.db.
	 */
	ActionDao provideSyncDao(final AppDatabase databaseHolder) {
		return databaseHolder.actionDao();
	}

	RuleDao provideMessageDao(final AppDatabase databaseHolder) {
		return databaseHolder.ruleDao();
	}

	EnrollmentHistoryDao provideFileDao(final AppDatabase databaseHolder) {
		return databaseHolder.enrollmentHistoryDao();
	}

	FileCacheDao provideUserDao(final AppDatabase databaseHolder) {
		return databaseHolder.fileCacheDao();
	}

	HistoryEntryCleaner provideGroupDao(final AppDatabase databaseHolder) {
		return databaseHolder.historyEntryCleaner();
	}

	ManagedAppDao provideDeviceDao(final AppDatabase databaseHolder) {
		return databaseHolder.managedAppDao();
	}

	NetworkStatsDao provideProfileDao(final AppDatabase databaseHolder) {
		return databaseHolder.networkStatsDao();
	}

	PendingRequestDao provideTokenDao(final AppDatabase databaseHolder) {
		return databaseHolder.pendingRequestDao();
	}

	StatisticDao provideSettingsDao(final AppDatabase databaseHolder) {
		return databaseHolder.statisticDao();
	}

	ViolationDao provideLogDao(final AppDatabase databaseHolder) {
		return databaseHolder.violationDao();
	}

	ViolationHistoryDao provideAppDao(final AppDatabase databaseHolder) {
		return databaseHolder.violationHistoryDao();
	}
}
