/*
 * Opens, builds, checks and serves the app's Room database of thirteen tables. createOpenHelper
 * wraps an anonymous RoomOpenHelper.Delegate in the SQLite helper that the configuration's factory
 * makes. On that delegate, createAllTables and dropAllTables write or remove the tables,
 * onValidateSchema compares each live table with its expected layout, and onOpen stores the
 * handle, starts the invalidation tracker and notifies the registered callbacks. The same thirteen
 * table names recur in createAllTables, dropAllTables, onValidateSchema and
 * createInvalidationTracker. The DAO accessors share this instance's monitor, and each one fills
 * its volatile field at most once.
 */
package com.misalia.relution.io.room;

import app.dao.ActionDao;
import app.dao.ActionDaoImpl;
import app.dao.ActionStateDao;
import app.dao.ActionStateDaoImpl;
import app.dao.DiagnosticsDaoImpl;
import app.dao.EnrollmentHistoryDao;
import app.dao.EnrollmentHistoryDaoImpl;
import app.dao.FileCacheDao;
import app.dao.FileCacheDaoImpl;
import app.dao.HistoryEntryCleaner;
import app.dao.HistoryEntryDaoImpl;
import app.dao.ManagedAppDao;
import app.dao.ManagedAppDaoImpl;
import app.dao.NetworkStatsDao;
import app.dao.NetworkStatsDaoImpl;
import app.dao.PendingRequestDao;
import app.dao.PendingRequestDaoImpl;
import app.dao.PolicyStateDao;
import app.dao.PolicyStateDaoImpl;
import app.dao.RuleDao;
import app.dao.StatisticDao;
import app.dao.StatisticDaoImpl;
import app.dao.ViolationDao;
import app.dao.ViolationDaoImpl;
import app.dao.ViolationHistoryDao;
import app.dao.ViolationHistoryDaoImpl;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Silences the warnings caused by raw HashSet, List, Map and Set values, which are passed to
 * TableInfo, filled in getAutoMigrations and returned from getRequiredAutoMigrationSpecs.
 */
@SuppressWarnings("unchecked")
public final class RelutionDatabase_Impl extends RelutionDatabase {
  /**
   * Each DAO field starts as null and is assigned at most once, inside its accessor while that
   * accessor holds this instance's monitor. Because the field is volatile, the unlocked first read
   * in the accessor sees a fully built object that another thread wrote.
   */
  private volatile PolicyStateDao _policyStateDao;

  private volatile StatisticDao _statisticsDao;

  private volatile ViolationDao _violationDao;

  private volatile ViolationHistoryDao _violationHistoryDao;

  private volatile ActionDao _actionDao;

  private volatile ActionStateDao _actionStateDao;

  /**
   * Declared as RuleDao, but diagnosticsDao() fills it with a DiagnosticsDaoImpl.
   * getRequiredTypeConverters uses RuleDao.class as the key for that same implementation.
   */
  private volatile RuleDao _diagnosticsDao;

  private volatile EnrollmentHistoryDao _enrollmentHistoryDao;

  private volatile FileCacheDao _fileCacheDao;

  /**
   * Declared as HistoryEntryCleaner and filled by historyEntryDao() with a HistoryEntryDaoImpl.
   * The converter map uses HistoryEntryCleaner.class as its key.
   */
  private volatile HistoryEntryCleaner _historyEntryDao;

  private volatile ManagedAppDao _managedAppDao;

  private volatile NetworkStatsDao _networkStatsDao;

  private volatile PendingRequestDao _pendingRequestDao;

  /**
   * Builds the helper in two layers. A RoomOpenHelper carries all the schema logic of the delegate
   * below, and it becomes the callback of a helper made by the configured factory. No database is
   * opened here. The delegate methods run later, when the returned helper first opens the
   * database.
   */
  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The delegate is built with 34 as its version. The first string after the delegate is the
    // identity hash, and it must be identical to the literal that createAllTables writes into
    // room_master_table. RoomOpenHelper also accepts the second string when it checks the stored
    // identity on open. A stored value that matches neither string makes opening fail.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(34) {
      // Runs against an empty database before onCreate. The statements run in order, so each index
      // is created right after the table it covers, and the identity row is written last.
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Every table uses an INTEGER PRIMARY KEY AUTOINCREMENT Id, so ids are never reused after
        // deletes. Each NOT NULL here must match a notNull=true column descriptor in onValidateSchema(), or
        // validation fails on fresh installs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Action` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Uuid` TEXT NOT NULL, `DeviceUuid` TEXT, `State` TEXT NOT NULL, `Type` TEXT NOT NULL, `Parameters` TEXT, `RetryCount` INTEGER NOT NULL, `RetryDate` INTEGER NOT NULL, `TimeoutDate` INTEGER NOT NULL, `InternalState` INTEGER NOT NULL, `Comment` TEXT, `Message` TEXT, `ErrorCode` INTEGER NOT NULL, `ErrorMessage` TEXT, `Delivered` INTEGER NOT NULL, `Created` INTEGER NOT NULL, `CreatedBy` TEXT, `Changed` INTEGER NOT NULL, `ChangedBy` TEXT)");
        // ActionState repeats several column names from Action, such as State, Message, ErrorCode,
        // RetryCount and RetryDate. It is still a separate table, and no foreign key links the
        // two.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ActionState` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Uuid` TEXT NOT NULL, `State` TEXT NOT NULL, `Message` TEXT, `ErrorCode` INTEGER NOT NULL, `ErrorMessage` TEXT, `SequenceNumber` INTEGER NOT NULL, `RetryCount` INTEGER NOT NULL, `RetryDate` INTEGER NOT NULL, `RequestStatus` INTEGER NOT NULL)");
        // A unique index means a second ActionState row with the same Uuid fails on insert. The
        // index name and the column list are both checked again in onValidateSchema().
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `IDX_ActionState_Uuid` ON `ActionState` (`Uuid`)");
        // Diagnostics has no index. Unlike FileCache, two Diagnostics rows may hold the same Key,
        // and lookups by Key read the whole table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Diagnostics` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Key` TEXT NOT NULL, `Data` TEXT, `Time` INTEGER NOT NULL, `Timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `EnrollmentHistory` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `EnrollmentUuid` TEXT NOT NULL, `DeviceUuid` TEXT NOT NULL, `DeviceToken` TEXT NOT NULL, `ServerUrl` TEXT NOT NULL, `EnrolledAt` INTEGER NOT NULL, `WithdrawAt` INTEGER NOT NULL, `KeepApp` INTEGER NOT NULL, `KeepManagedApps` INTEGER NOT NULL, `IsUserTriggered` INTEGER NOT NULL, `SendWithdrawRequest` INTEGER NOT NULL, `Comment` TEXT)");
        // The uniqueness covers the pair of columns, not each column alone. Rows (E1, D1) and (E1,
        // D2) can both exist, but inserting a second (E1, D1) breaks the constraint.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `IDX_EnrollmentHistory_EnrollmentUuid_DeviceUuid` ON `EnrollmentHistory` (`EnrollmentUuid`, `DeviceUuid`)");
        // Key, Code and File are all NOT NULL, so every FileCache row needs all three values as
        // well as its generated Id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FileCache` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Key` TEXT NOT NULL, `Code` INTEGER NOT NULL, `File` TEXT NOT NULL)");
        // Because the unique index is on Key alone, each Key belongs to at most one FileCache row,
        // and inserting a Key that already exists breaks the constraint.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `IDX_FileCache_Key` ON `FileCache` (`Key`)");
        // In HistoryEntry, only Type, Caption and Comment may be null. Source, Created and State
        // must be set on every insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntry` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Source` TEXT NOT NULL, `Created` INTEGER NOT NULL, `State` INTEGER NOT NULL, `Type` TEXT, `Caption` TEXT, `Comment` TEXT)");
        // This is a composite index with mixed ordering, Source ascending and Created descending.
        // The descriptor in onValidateSchema() lists the orders as "ASC","DESC" in the same column order, and any
        // difference there counts as a schema mismatch.
        db.execSQL("CREATE INDEX IF NOT EXISTS `IDX_HistoryEntry_Source_Created_DESC` ON `HistoryEntry` (`Source` ASC, `Created` DESC)");
        // ManagedApp has no index on PackageName, so the table itself lets the same package name
        // appear in several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ManagedApp` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `PackageName` TEXT NOT NULL, `Flags` INTEGER NOT NULL)");
        // Apart from Id, every NetworkStats column is NOT NULL, so each row must carry all eight
        // values. The table has no index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NetworkStats` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Sequence` INTEGER NOT NULL, `Endpoint` TEXT NOT NULL, `Type` TEXT NOT NULL, `Bytes` INTEGER NOT NULL, `NetworkTime` INTEGER NOT NULL, `StatusCode` INTEGER NOT NULL, `Time` INTEGER NOT NULL, `Timestamp` INTEGER NOT NULL)");
        // Apart from Id, all six PendingRequest columns are NOT NULL, and no index or uniqueness
        // rule covers Type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PendingRequest` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Type` TEXT NOT NULL, `Flags` INTEGER NOT NULL, `RetryDate` INTEGER NOT NULL, `Created` INTEGER NOT NULL, `Changed` INTEGER NOT NULL, `ChangeCount` INTEGER NOT NULL)");
        // Apart from Id, ModificationDate is the only nullable PolicyState column. The validator
        // mirrors this with notNull false for that one column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PolicyState` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `PayloadUuid` TEXT NOT NULL, `PolicyStatus` TEXT NOT NULL, `TargetStatus` TEXT NOT NULL, `CreationDate` INTEGER NOT NULL, `ModificationDate` INTEGER)");
        // Apart from Id, every Statistics column is NOT NULL. No index covers Type or StartTime,
        // so the table itself does not stop duplicate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Statistics` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Type` TEXT NOT NULL, `StartTime` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `Count` INTEGER NOT NULL, `Created` INTEGER NOT NULL)");
        // In Violation, Uuid, Type, Details, Description and ModificationDate may be null, while
        // PayloadUuid, ViolationDate, Status and CreationDate are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Violation` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Uuid` TEXT, `PayloadUuid` TEXT NOT NULL, `Type` TEXT, `ViolationDate` INTEGER NOT NULL, `Status` TEXT NOT NULL, `Details` TEXT, `Description` TEXT, `CreationDate` INTEGER NOT NULL, `ModificationDate` INTEGER)");
        // ViolationHistory treats nulls the other way round from Violation: PayloadUuid is
        // nullable here, but Description is NOT NULL. A Violation whose Description is null cannot
        // be copied here unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ViolationHistory` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Uuid` TEXT, `PayloadUuid` TEXT, `ViolationDate` INTEGER NOT NULL, `Status` TEXT NOT NULL, `Description` TEXT NOT NULL, `State` INTEGER NOT NULL)");
        // This metadata table is kept apart from the entity tables. It is not dropped in
        // dropAllTables, not checked in onValidateSchema and not listed in
        // createInvalidationTracker.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed and id is the primary key, so INSERT OR REPLACE keeps a single row
        // and overwrites its hash on a repeated run. The hash literal must match the first string
        // given to RoomOpenHelper in createOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e46b88275282b4b4e0531abc78ab13f')");
      }

      // Drops the thirteen entity tables in the same order they are created. SQLite removes each
      // table's indices with it, so no DROP INDEX statements are needed. IF EXISTS lets the method
      // succeed even when some tables were never created.
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Action`");
        db.execSQL("DROP TABLE IF EXISTS `ActionState`");
        db.execSQL("DROP TABLE IF EXISTS `Diagnostics`");
        db.execSQL("DROP TABLE IF EXISTS `EnrollmentHistory`");
        db.execSQL("DROP TABLE IF EXISTS `FileCache`");
        db.execSQL("DROP TABLE IF EXISTS `HistoryEntry`");
        db.execSQL("DROP TABLE IF EXISTS `ManagedApp`");
        db.execSQL("DROP TABLE IF EXISTS `NetworkStats`");
        db.execSQL("DROP TABLE IF EXISTS `PendingRequest`");
        db.execSQL("DROP TABLE IF EXISTS `PolicyState`");
        db.execSQL("DROP TABLE IF EXISTS `Statistics`");
        db.execSQL("DROP TABLE IF EXISTS `Violation`");
        db.execSQL("DROP TABLE IF EXISTS `ViolationHistory`");
        // After the drop, every callback in the outer list is notified through onDestructiveMigration(db); a null list
        // is skipped rather than treated as an error.
        final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = RelutionDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables has built the schema, so the callbacks can already write to any
      // entity table. It only forwards the database to each registered callback, in list order.
      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = RelutionDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs each time the database is opened, after RoomOpenHelper has accepted the stored
      // identity hash.
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The handle is stored first, so the tracker set-up and the callbacks below find the open
        // database on this instance.
        RelutionDatabase_Impl.this.mDatabase = db;
        // The invalidation tracker is set up on this connection before any callback runs. Moving
        // this call after the loop would hand the database to callbacks before the tracker is
        // bound to it.
        RelutionDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = RelutionDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Left empty, so nothing extra happens once the migration steps have been applied.
      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        
      }

      // Runs before any migration step is applied to an existing database.
      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Delegates to androidx.room.util.DBUtil.dropFtsSyncTriggers with the open database; nothing else happens in this step.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds an expected TableInfo for each of the thirteen tables in turn, reads the live table
      // with TableInfo.read, and compares the two with equals. The first mismatch returns an
      // invalid result at once. A valid result comes only when every table matches. Any change to
      // a CREATE statement above must be matched here, column by column and index by index.
      @Override
      public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The capacity of 19 equals the number of Action columns. Each Column takes a name, a
        // declared type, a notNull flag, its position in the primary key and a default value. The
        // position is 1 for Id and 0 for every other column, and the default value is null in
        // every entry of this method.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAction = new HashMap<String, androidx.room.util.TableInfo.Column>(19);
        // Id is expected with notNull false even though it is the key, because its CREATE TABLE
        // declaration has no NOT NULL, and the comparison is against what SQLite reports for that
        // declaration.
        _columnsAction.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsAction.put("Uuid", new androidx.room.util.TableInfo.Column("Uuid", "TEXT", true, 0, null, 1));
        _columnsAction.put("DeviceUuid", new androidx.room.util.TableInfo.Column("DeviceUuid", "TEXT", false, 0, null, 1));
        _columnsAction.put("State", new androidx.room.util.TableInfo.Column("State", "TEXT", true, 0, null, 1));
        _columnsAction.put("Type", new androidx.room.util.TableInfo.Column("Type", "TEXT", true, 0, null, 1));
        _columnsAction.put("Parameters", new androidx.room.util.TableInfo.Column("Parameters", "TEXT", false, 0, null, 1));
        _columnsAction.put("RetryCount", new androidx.room.util.TableInfo.Column("RetryCount", "INTEGER", true, 0, null, 1));
        _columnsAction.put("RetryDate", new androidx.room.util.TableInfo.Column("RetryDate", "INTEGER", true, 0, null, 1));
        _columnsAction.put("TimeoutDate", new androidx.room.util.TableInfo.Column("TimeoutDate", "INTEGER", true, 0, null, 1));
        _columnsAction.put("InternalState", new androidx.room.util.TableInfo.Column("InternalState", "INTEGER", true, 0, null, 1));
        _columnsAction.put("Comment", new androidx.room.util.TableInfo.Column("Comment", "TEXT", false, 0, null, 1));
        _columnsAction.put("Message", new androidx.room.util.TableInfo.Column("Message", "TEXT", false, 0, null, 1));
        _columnsAction.put("ErrorCode", new androidx.room.util.TableInfo.Column("ErrorCode", "INTEGER", true, 0, null, 1));
        _columnsAction.put("ErrorMessage", new androidx.room.util.TableInfo.Column("ErrorMessage", "TEXT", false, 0, null, 1));
        _columnsAction.put("Delivered", new androidx.room.util.TableInfo.Column("Delivered", "INTEGER", true, 0, null, 1));
        _columnsAction.put("Created", new androidx.room.util.TableInfo.Column("Created", "INTEGER", true, 0, null, 1));
        _columnsAction.put("CreatedBy", new androidx.room.util.TableInfo.Column("CreatedBy", "TEXT", false, 0, null, 1));
        _columnsAction.put("Changed", new androidx.room.util.TableInfo.Column("Changed", "INTEGER", true, 0, null, 1));
        _columnsAction.put("ChangedBy", new androidx.room.util.TableInfo.Column("ChangedBy", "TEXT", false, 0, null, 1));
        // An empty foreign-key set means the live Action table must have no FOREIGN KEY clause.
        // Adding one to the CREATE statement without a matching entry here makes validation fail.
        final HashSet _foreignKeysAction = new HashSet(0);
        // An empty index set means Action must also have no indices. Equality covers columns,
        // foreign keys and indices together, so any one of them can cause a mismatch.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAction = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoAction = new androidx.room.util.TableInfo("Action", _columnsAction, _foreignKeysAction, _indicesAction);
        // Reads the table as it exists now. If the table is missing, the result has no columns and
        // cannot equal the expected info, so validation fails here instead of throwing.
        final androidx.room.util.TableInfo _existingAction = androidx.room.util.TableInfo.read(db, "Action");
        // A mismatch here ends validation, so the tables that come later are not read, and the
        // failure message describes only Action.
        if (! _infoAction.equals(_existingAction)) {
          // The message gives the table name and, in brackets, the entity class it maps to, then
          // the expected and found TableInfo renderings, so the differing column or index can be
          // spotted.
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "Action(com.misalia.relution.model.entities.mdm.ActionModel).\n"
                  + " Expected:\n" + _infoAction + "\n"
                  + " Found:\n" + _existingAction);
        }
        // Ten entries, one for each ActionState column. Uuid must keep notNull true to match its
        // TEXT NOT NULL declaration, which is also what the unique index relies on.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsActionState = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsActionState.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsActionState.put("Uuid", new androidx.room.util.TableInfo.Column("Uuid", "TEXT", true, 0, null, 1));
        _columnsActionState.put("State", new androidx.room.util.TableInfo.Column("State", "TEXT", true, 0, null, 1));
        _columnsActionState.put("Message", new androidx.room.util.TableInfo.Column("Message", "TEXT", false, 0, null, 1));
        _columnsActionState.put("ErrorCode", new androidx.room.util.TableInfo.Column("ErrorCode", "INTEGER", true, 0, null, 1));
        _columnsActionState.put("ErrorMessage", new androidx.room.util.TableInfo.Column("ErrorMessage", "TEXT", false, 0, null, 1));
        _columnsActionState.put("SequenceNumber", new androidx.room.util.TableInfo.Column("SequenceNumber", "INTEGER", true, 0, null, 1));
        _columnsActionState.put("RetryCount", new androidx.room.util.TableInfo.Column("RetryCount", "INTEGER", true, 0, null, 1));
        _columnsActionState.put("RetryDate", new androidx.room.util.TableInfo.Column("RetryDate", "INTEGER", true, 0, null, 1));
        _columnsActionState.put("RequestStatus", new androidx.room.util.TableInfo.Column("RequestStatus", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysActionState = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesActionState = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // An Index takes a name, a unique flag, a column list and an order for each column. The
        // CREATE UNIQUE INDEX statement names no order, so the single ASC here matches SQLite's
        // default ascending order.
        _indicesActionState.add(new androidx.room.util.TableInfo.Index("IDX_ActionState_Uuid", true, Arrays.asList("Uuid"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoActionState = new androidx.room.util.TableInfo("ActionState", _columnsActionState, _foreignKeysActionState, _indicesActionState);
        final androidx.room.util.TableInfo _existingActionState = androidx.room.util.TableInfo.read(db, "ActionState");
        if (! _infoActionState.equals(_existingActionState)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "ActionState(com.misalia.relution.model.constants.ActionState).\n"
                  + " Expected:\n" + _infoActionState + "\n"
                  + " Found:\n" + _existingActionState);
        }
        // Five Diagnostics columns and no index. An index added on Key in createAllTables would
        // also have to be added to _indicesDiagnostics.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDiagnostics = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsDiagnostics.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsDiagnostics.put("Key", new androidx.room.util.TableInfo.Column("Key", "TEXT", true, 0, null, 1));
        _columnsDiagnostics.put("Data", new androidx.room.util.TableInfo.Column("Data", "TEXT", false, 0, null, 1));
        _columnsDiagnostics.put("Time", new androidx.room.util.TableInfo.Column("Time", "INTEGER", true, 0, null, 1));
        _columnsDiagnostics.put("Timestamp", new androidx.room.util.TableInfo.Column("Timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDiagnostics = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDiagnostics = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDiagnostics = new androidx.room.util.TableInfo("Diagnostics", _columnsDiagnostics, _foreignKeysDiagnostics, _indicesDiagnostics);
        final androidx.room.util.TableInfo _existingDiagnostics = androidx.room.util.TableInfo.read(db, "Diagnostics");
        if (! _infoDiagnostics.equals(_existingDiagnostics)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "Diagnostics(com.misalia.relution.model.DiagnosticEntry).\n"
                  + " Expected:\n" + _infoDiagnostics + "\n"
                  + " Found:\n" + _existingDiagnostics);
        }
        // Twelve EnrollmentHistory columns. Apart from Id, only Comment has notNull false, which
        // matches the one nullable column in its CREATE statement.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsEnrollmentHistory = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
        _columnsEnrollmentHistory.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsEnrollmentHistory.put("EnrollmentUuid", new androidx.room.util.TableInfo.Column("EnrollmentUuid", "TEXT", true, 0, null, 1));
        _columnsEnrollmentHistory.put("DeviceUuid", new androidx.room.util.TableInfo.Column("DeviceUuid", "TEXT", true, 0, null, 1));
        _columnsEnrollmentHistory.put("DeviceToken", new androidx.room.util.TableInfo.Column("DeviceToken", "TEXT", true, 0, null, 1));
        _columnsEnrollmentHistory.put("ServerUrl", new androidx.room.util.TableInfo.Column("ServerUrl", "TEXT", true, 0, null, 1));
        _columnsEnrollmentHistory.put("EnrolledAt", new androidx.room.util.TableInfo.Column("EnrolledAt", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("WithdrawAt", new androidx.room.util.TableInfo.Column("WithdrawAt", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("KeepApp", new androidx.room.util.TableInfo.Column("KeepApp", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("KeepManagedApps", new androidx.room.util.TableInfo.Column("KeepManagedApps", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("IsUserTriggered", new androidx.room.util.TableInfo.Column("IsUserTriggered", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("SendWithdrawRequest", new androidx.room.util.TableInfo.Column("SendWithdrawRequest", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("Comment", new androidx.room.util.TableInfo.Column("Comment", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysEnrollmentHistory = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesEnrollmentHistory = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The two columns and two orders are matched by position. Swapping EnrollmentUuid and
        // DeviceUuid, either here or in the CREATE statement, makes the lists differ and
        // validation fail.
        _indicesEnrollmentHistory.add(new androidx.room.util.TableInfo.Index("IDX_EnrollmentHistory_EnrollmentUuid_DeviceUuid", true, Arrays.asList("EnrollmentUuid","DeviceUuid"), Arrays.asList("ASC","ASC")));
        final androidx.room.util.TableInfo _infoEnrollmentHistory = new androidx.room.util.TableInfo("EnrollmentHistory", _columnsEnrollmentHistory, _foreignKeysEnrollmentHistory, _indicesEnrollmentHistory);
        final androidx.room.util.TableInfo _existingEnrollmentHistory = androidx.room.util.TableInfo.read(db, "EnrollmentHistory");
        if (! _infoEnrollmentHistory.equals(_existingEnrollmentHistory)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "EnrollmentHistory(com.misalia.relution.model.entities.mdm.EnrollmentHistory).\n"
                  + " Expected:\n" + _infoEnrollmentHistory + "\n"
                  + " Found:\n" + _existingEnrollmentHistory);
        }
        // Four FileCache columns. Key, Code and File all carry notNull true, matching their NOT
        // NULL declarations.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFileCache = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsFileCache.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsFileCache.put("Key", new androidx.room.util.TableInfo.Column("Key", "TEXT", true, 0, null, 1));
        _columnsFileCache.put("Code", new androidx.room.util.TableInfo.Column("Code", "INTEGER", true, 0, null, 1));
        _columnsFileCache.put("File", new androidx.room.util.TableInfo.Column("File", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFileCache = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFileCache = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // Unique is true with one ASC column, matching the CREATE UNIQUE INDEX on Key. Without the
        // unique flag, this entry would no longer equal the live index.
        _indicesFileCache.add(new androidx.room.util.TableInfo.Index("IDX_FileCache_Key", true, Arrays.asList("Key"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoFileCache = new androidx.room.util.TableInfo("FileCache", _columnsFileCache, _foreignKeysFileCache, _indicesFileCache);
        final androidx.room.util.TableInfo _existingFileCache = androidx.room.util.TableInfo.read(db, "FileCache");
        if (! _infoFileCache.equals(_existingFileCache)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "FileCache(com.misalia.relution.model.FileCacheEntry).\n"
                  + " Expected:\n" + _infoFileCache + "\n"
                  + " Found:\n" + _existingFileCache);
        }
        // Seven HistoryEntry columns. Source, Created and State are expected as notNull true
        // because the composite index and the required fields depend on them.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsHistoryEntry = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsHistoryEntry.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsHistoryEntry.put("Source", new androidx.room.util.TableInfo.Column("Source", "TEXT", true, 0, null, 1));
        _columnsHistoryEntry.put("Created", new androidx.room.util.TableInfo.Column("Created", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntry.put("State", new androidx.room.util.TableInfo.Column("State", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntry.put("Type", new androidx.room.util.TableInfo.Column("Type", "TEXT", false, 0, null, 1));
        _columnsHistoryEntry.put("Caption", new androidx.room.util.TableInfo.Column("Caption", "TEXT", false, 0, null, 1));
        _columnsHistoryEntry.put("Comment", new androidx.room.util.TableInfo.Column("Comment", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysHistoryEntry = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesHistoryEntry = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // Unique is false, matching the plain CREATE INDEX, so several rows may share the same
        // Source and Created values.
        _indicesHistoryEntry.add(new androidx.room.util.TableInfo.Index("IDX_HistoryEntry_Source_Created_DESC", false, Arrays.asList("Source","Created"), Arrays.asList("ASC","DESC")));
        final androidx.room.util.TableInfo _infoHistoryEntry = new androidx.room.util.TableInfo("HistoryEntry", _columnsHistoryEntry, _foreignKeysHistoryEntry, _indicesHistoryEntry);
        final androidx.room.util.TableInfo _existingHistoryEntry = androidx.room.util.TableInfo.read(db, "HistoryEntry");
        if (! _infoHistoryEntry.equals(_existingHistoryEntry)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "HistoryEntry(com.misalia.relution.model.history.HistoryEntry).\n"
                  + " Expected:\n" + _infoHistoryEntry + "\n"
                  + " Found:\n" + _existingHistoryEntry);
        }
        // Three ManagedApp columns and an empty index set. An index on PackageName would have to
        // appear in both createAllTables and _indicesManagedApp.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsManagedApp = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsManagedApp.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsManagedApp.put("PackageName", new androidx.room.util.TableInfo.Column("PackageName", "TEXT", true, 0, null, 1));
        _columnsManagedApp.put("Flags", new androidx.room.util.TableInfo.Column("Flags", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysManagedApp = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesManagedApp = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoManagedApp = new androidx.room.util.TableInfo("ManagedApp", _columnsManagedApp, _foreignKeysManagedApp, _indicesManagedApp);
        final androidx.room.util.TableInfo _existingManagedApp = androidx.room.util.TableInfo.read(db, "ManagedApp");
        if (! _infoManagedApp.equals(_existingManagedApp)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "ManagedApp(com.misalia.relution.model.entities.mdm.ManagedApp).\n"
                  + " Expected:\n" + _infoManagedApp + "\n"
                  + " Found:\n" + _existingManagedApp);
        }
        // Nine NetworkStats entries. Every column except Id is expected as notNull true.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsNetworkStats = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsNetworkStats.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsNetworkStats.put("Sequence", new androidx.room.util.TableInfo.Column("Sequence", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("Endpoint", new androidx.room.util.TableInfo.Column("Endpoint", "TEXT", true, 0, null, 1));
        _columnsNetworkStats.put("Type", new androidx.room.util.TableInfo.Column("Type", "TEXT", true, 0, null, 1));
        _columnsNetworkStats.put("Bytes", new androidx.room.util.TableInfo.Column("Bytes", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("NetworkTime", new androidx.room.util.TableInfo.Column("NetworkTime", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("StatusCode", new androidx.room.util.TableInfo.Column("StatusCode", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("Time", new androidx.room.util.TableInfo.Column("Time", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("Timestamp", new androidx.room.util.TableInfo.Column("Timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysNetworkStats = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesNetworkStats = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoNetworkStats = new androidx.room.util.TableInfo("NetworkStats", _columnsNetworkStats, _foreignKeysNetworkStats, _indicesNetworkStats);
        final androidx.room.util.TableInfo _existingNetworkStats = androidx.room.util.TableInfo.read(db, "NetworkStats");
        if (! _infoNetworkStats.equals(_existingNetworkStats)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "NetworkStats(com.misalia.relution.model.entities.common.NetworkStatsEntry).\n"
                  + " Expected:\n" + _infoNetworkStats + "\n"
                  + " Found:\n" + _existingNetworkStats);
        }
        // Seven PendingRequest entries. ChangeCount and the three date columns are expected as
        // INTEGER NOT NULL, like Flags.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPendingRequest = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsPendingRequest.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsPendingRequest.put("Type", new androidx.room.util.TableInfo.Column("Type", "TEXT", true, 0, null, 1));
        _columnsPendingRequest.put("Flags", new androidx.room.util.TableInfo.Column("Flags", "INTEGER", true, 0, null, 1));
        _columnsPendingRequest.put("RetryDate", new androidx.room.util.TableInfo.Column("RetryDate", "INTEGER", true, 0, null, 1));
        _columnsPendingRequest.put("Created", new androidx.room.util.TableInfo.Column("Created", "INTEGER", true, 0, null, 1));
        _columnsPendingRequest.put("Changed", new androidx.room.util.TableInfo.Column("Changed", "INTEGER", true, 0, null, 1));
        _columnsPendingRequest.put("ChangeCount", new androidx.room.util.TableInfo.Column("ChangeCount", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPendingRequest = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPendingRequest = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPendingRequest = new androidx.room.util.TableInfo("PendingRequest", _columnsPendingRequest, _foreignKeysPendingRequest, _indicesPendingRequest);
        final androidx.room.util.TableInfo _existingPendingRequest = androidx.room.util.TableInfo.read(db, "PendingRequest");
        if (! _infoPendingRequest.equals(_existingPendingRequest)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "PendingRequest(com.misalia.relution.model.entities.common.PendingRequestEntry).\n"
                  + " Expected:\n" + _infoPendingRequest + "\n"
                  + " Found:\n" + _existingPendingRequest);
        }
        // Six PolicyState entries. The three TEXT columns are expected as notNull true, and only
        // ModificationDate below is nullable.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPolicyState = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsPolicyState.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsPolicyState.put("PayloadUuid", new androidx.room.util.TableInfo.Column("PayloadUuid", "TEXT", true, 0, null, 1));
        _columnsPolicyState.put("PolicyStatus", new androidx.room.util.TableInfo.Column("PolicyStatus", "TEXT", true, 0, null, 1));
        _columnsPolicyState.put("TargetStatus", new androidx.room.util.TableInfo.Column("TargetStatus", "TEXT", true, 0, null, 1));
        _columnsPolicyState.put("CreationDate", new androidx.room.util.TableInfo.Column("CreationDate", "INTEGER", true, 0, null, 1));
        // The notNull false here has to match the missing NOT NULL on ModificationDate in the
        // CREATE statement. Adding NOT NULL there without changing this flag breaks validation.
        _columnsPolicyState.put("ModificationDate", new androidx.room.util.TableInfo.Column("ModificationDate", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysPolicyState = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPolicyState = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPolicyState = new androidx.room.util.TableInfo("PolicyState", _columnsPolicyState, _foreignKeysPolicyState, _indicesPolicyState);
        final androidx.room.util.TableInfo _existingPolicyState = androidx.room.util.TableInfo.read(db, "PolicyState");
        if (! _infoPolicyState.equals(_existingPolicyState)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "PolicyState(com.misalia.relution.model.policies.PolicyState).\n"
                  + " Expected:\n" + _infoPolicyState + "\n"
                  + " Found:\n" + _existingPolicyState);
        }
        // Six Statistics entries, all expected as NOT NULL except the key Id.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStatistics = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsStatistics.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsStatistics.put("Type", new androidx.room.util.TableInfo.Column("Type", "TEXT", true, 0, null, 1));
        _columnsStatistics.put("StartTime", new androidx.room.util.TableInfo.Column("StartTime", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("Duration", new androidx.room.util.TableInfo.Column("Duration", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("Count", new androidx.room.util.TableInfo.Column("Count", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("Created", new androidx.room.util.TableInfo.Column("Created", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysStatistics = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesStatistics = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoStatistics = new androidx.room.util.TableInfo("Statistics", _columnsStatistics, _foreignKeysStatistics, _indicesStatistics);
        final androidx.room.util.TableInfo _existingStatistics = androidx.room.util.TableInfo.read(db, "Statistics");
        if (! _infoStatistics.equals(_existingStatistics)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "Statistics(com.misalia.relution.model.entities.common.StatisticEntry).\n"
                  + " Expected:\n" + _infoStatistics + "\n"
                  + " Found:\n" + _existingStatistics);
        }
        // Ten Violation entries. Their notNull flags follow the CREATE statement exactly.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsViolation = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsViolation.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        // Uuid is nullable in Violation, so this entry uses notNull false while PayloadUuid below
        // uses true.
        _columnsViolation.put("Uuid", new androidx.room.util.TableInfo.Column("Uuid", "TEXT", false, 0, null, 1));
        _columnsViolation.put("PayloadUuid", new androidx.room.util.TableInfo.Column("PayloadUuid", "TEXT", true, 0, null, 1));
        _columnsViolation.put("Type", new androidx.room.util.TableInfo.Column("Type", "TEXT", false, 0, null, 1));
        _columnsViolation.put("ViolationDate", new androidx.room.util.TableInfo.Column("ViolationDate", "INTEGER", true, 0, null, 1));
        _columnsViolation.put("Status", new androidx.room.util.TableInfo.Column("Status", "TEXT", true, 0, null, 1));
        _columnsViolation.put("Details", new androidx.room.util.TableInfo.Column("Details", "TEXT", false, 0, null, 1));
        _columnsViolation.put("Description", new androidx.room.util.TableInfo.Column("Description", "TEXT", false, 0, null, 1));
        _columnsViolation.put("CreationDate", new androidx.room.util.TableInfo.Column("CreationDate", "INTEGER", true, 0, null, 1));
        _columnsViolation.put("ModificationDate", new androidx.room.util.TableInfo.Column("ModificationDate", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysViolation = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesViolation = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoViolation = new androidx.room.util.TableInfo("Violation", _columnsViolation, _foreignKeysViolation, _indicesViolation);
        final androidx.room.util.TableInfo _existingViolation = androidx.room.util.TableInfo.read(db, "Violation");
        if (! _infoViolation.equals(_existingViolation)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "Violation(com.misalia.relution.model.entities.mdm.Violation).\n"
                  + " Expected:\n" + _infoViolation + "\n"
                  + " Found:\n" + _existingViolation);
        }
        // Seven ViolationHistory entries. The last table checked before the method reports
        // success.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsViolationHistory = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsViolationHistory.put("Id", new androidx.room.util.TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsViolationHistory.put("Uuid", new androidx.room.util.TableInfo.Column("Uuid", "TEXT", false, 0, null, 1));
        // PayloadUuid is nullable in ViolationHistory, the opposite of the Violation check above.
        _columnsViolationHistory.put("PayloadUuid", new androidx.room.util.TableInfo.Column("PayloadUuid", "TEXT", false, 0, null, 1));
        _columnsViolationHistory.put("ViolationDate", new androidx.room.util.TableInfo.Column("ViolationDate", "INTEGER", true, 0, null, 1));
        _columnsViolationHistory.put("Status", new androidx.room.util.TableInfo.Column("Status", "TEXT", true, 0, null, 1));
        // Description is required in ViolationHistory, while in Violation it may be null.
        _columnsViolationHistory.put("Description", new androidx.room.util.TableInfo.Column("Description", "TEXT", true, 0, null, 1));
        _columnsViolationHistory.put("State", new androidx.room.util.TableInfo.Column("State", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysViolationHistory = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesViolationHistory = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoViolationHistory = new androidx.room.util.TableInfo("ViolationHistory", _columnsViolationHistory, _foreignKeysViolationHistory, _indicesViolationHistory);
        final androidx.room.util.TableInfo _existingViolationHistory = androidx.room.util.TableInfo.read(db, "ViolationHistory");
        if (! _infoViolationHistory.equals(_existingViolationHistory)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "ViolationHistory(com.misalia.relution.model.entities.mdm.ViolationHistoryEntry).\n"
                  + " Expected:\n" + _infoViolationHistory + "\n"
                  + " Found:\n" + _existingViolationHistory);
        }
        // Reached only after all thirteen comparisons succeed. A valid result needs no message, so
        // null is passed.
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5e46b88275282b4b4e0531abc78ab13f", "4fc004d6918510eafbc5e895dd08b9cf");
    // Takes the context and database name from Room's configuration and installs the
    // RoomOpenHelper as the callback, so the helper's create, upgrade and open events reach the
    // delegate above.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration chooses the concrete helper, which is returned without
    // opening the database.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers the same thirteen tables that createAllTables creates, so observers of any of them
   * hear about writes. Both maps are empty because the schema has no FTS shadow tables and no
   * views. A table created above but left out of this list would send no change notifications.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Action","ActionState","Diagnostics","EnrollmentHistory","FileCache","HistoryEntry","ManagedApp","NetworkStats","PendingRequest","PolicyState","Statistics","Violation","ViolationHistory");
  }

  /**
   * Ignores the spec map it receives. On every call it returns a new list holding one new
   * HistoryEntryMigration, the only auto-migration this database provides.
   */
  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    List migrations = new ArrayList();
    migrations.add(new com.misalia.relution.io.room.HistoryEntryMigration());
    return migrations;
  }

  /**
   * Returns an empty set, so no auto-migration spec has to be registered with the builder. This
   * fits with getAutoMigrations never reading the map it is given.
   */
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO type returned by the accessors below to the list from a static method on its
   * implementation class, giving thirteen entries. Room uses these lists to check the type
   * converters supplied when the database is built.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ActionDao.class, ActionDaoImpl.emptyList());
    _typeConvertersMap.put(ActionStateDao.class, ActionStateDaoImpl.emptyList());
    // The key is RuleDao.class, the declared return type of diagnosticsDao(), while the list comes
    // from DiagnosticsDaoImpl, the class that accessor creates.
    _typeConvertersMap.put(RuleDao.class, DiagnosticsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EnrollmentHistoryDao.class, EnrollmentHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FileCacheDao.class, FileCacheDaoImpl.getRequiredConverters());
    // The key is HistoryEntryCleaner.class, matching historyEntryDao()'s return type, and the list
    // comes from HistoryEntryDaoImpl.
    _typeConvertersMap.put(HistoryEntryCleaner.class, HistoryEntryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ManagedAppDao.class, ManagedAppDaoImpl.emptyList());
    _typeConvertersMap.put(NetworkStatsDao.class, NetworkStatsDaoImpl.emptyList());
    _typeConvertersMap.put(PendingRequestDao.class, PendingRequestDaoImpl.emptyList());
    _typeConvertersMap.put(PolicyStateDao.class, PolicyStateDaoImpl.emptyList());
    _typeConvertersMap.put(StatisticDao.class, StatisticDaoImpl.emptyList());
    // For ViolationDao, the list comes from emptyViolationList rather than from a method named
    // emptyList.
    _typeConvertersMap.put(ViolationDao.class, ViolationDaoImpl.emptyViolationList());
    _typeConvertersMap.put(ViolationHistoryDao.class, ViolationHistoryDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation. The unlocked read returns an existing instance without locking.
   * If two threads both find null, one enters the monitor and builds the DAO, and the other enters
   * afterwards and returns that same object.
   */
  @Override
  public PolicyStateDao policyStateDao() {
    if (_policyStateDao != null) {
      return _policyStateDao;
    } else {
      // Every accessor locks the same monitor, this database, so two threads creating different
      // DAOs at the same time run one after the other.
      synchronized(this) {
        // Checked again under the lock. A thread that waited here while another built the DAO
        // finds the field set and reuses it instead of creating a second instance.
        if(_policyStateDao == null) {
          _policyStateDao = new PolicyStateDaoImpl(this);
        }
        return _policyStateDao;
      }
    }
  }

  /**
   * Same pattern as policyStateDao(). The StatisticDaoImpl is built with this database and then
   * stored in _statisticsDao.
   */
  @Override
  public StatisticDao statisticsDao() {
    if (_statisticsDao != null) {
      return _statisticsDao;
    } else {
      synchronized(this) {
        if(_statisticsDao == null) {
          _statisticsDao = new StatisticDaoImpl(this);
        }
        return _statisticsDao;
      }
    }
  }

  /**
   * Returns one shared ViolationDaoImpl, built the first time any thread calls this method.
   */
  @Override
  public ViolationDao violationDao() {
    if (_violationDao != null) {
      return _violationDao;
    } else {
      synchronized(this) {
        if(_violationDao == null) {
          _violationDao = new ViolationDaoImpl(this);
        }
        return _violationDao;
      }
    }
  }

  /**
   * Lazily builds and caches the ViolationHistoryDaoImpl, which is bound to this database like
   * every other DAO here.
   */
  @Override
  public ViolationHistoryDao violationHistoryDao() {
    if (_violationHistoryDao != null) {
      return _violationHistoryDao;
    } else {
      synchronized(this) {
        if(_violationHistoryDao == null) {
          _violationHistoryDao = new ViolationHistoryDaoImpl(this);
        }
        return _violationHistoryDao;
      }
    }
  }

  /**
   * The cached ActionDaoImpl is created under the shared monitor only while _actionDao is still
   * null.
   */
  @Override
  public ActionDao actionDao() {
    if (_actionDao != null) {
      return _actionDao;
    } else {
      synchronized(this) {
        if(_actionDao == null) {
          _actionDao = new ActionDaoImpl(this);
        }
        return _actionDao;
      }
    }
  }

  /**
   * Returns the single ActionStateDaoImpl, using the same null check before and after taking the
   * lock.
   */
  @Override
  public ActionStateDao actionStateDao() {
    if (_actionStateDao != null) {
      return _actionStateDao;
    } else {
      synchronized(this) {
        if(_actionStateDao == null) {
          _actionStateDao = new ActionStateDaoImpl(this);
        }
        return _actionStateDao;
      }
    }
  }

  /**
   * Declared to return RuleDao, but the instance it creates and caches is a DiagnosticsDaoImpl.
   */
  @Override
  public RuleDao diagnosticsDao() {
    if (_diagnosticsDao != null) {
      return _diagnosticsDao;
    } else {
      synchronized(this) {
        if(_diagnosticsDao == null) {
          _diagnosticsDao = new DiagnosticsDaoImpl(this);
        }
        return _diagnosticsDao;
      }
    }
  }

  /**
   * Lazily creates the EnrollmentHistoryDaoImpl. Later calls take the unlocked fast path.
   */
  @Override
  public EnrollmentHistoryDao enrollmentHistoryDao() {
    if (_enrollmentHistoryDao != null) {
      return _enrollmentHistoryDao;
    } else {
      synchronized(this) {
        if(_enrollmentHistoryDao == null) {
          _enrollmentHistoryDao = new EnrollmentHistoryDaoImpl(this);
        }
        return _enrollmentHistoryDao;
      }
    }
  }

  /**
   * Returns the one FileCacheDaoImpl, creating it under the shared monitor on first use.
   */
  @Override
  public FileCacheDao fileCacheDao() {
    if (_fileCacheDao != null) {
      return _fileCacheDao;
    } else {
      synchronized(this) {
        if(_fileCacheDao == null) {
          _fileCacheDao = new FileCacheDaoImpl(this);
        }
        return _fileCacheDao;
      }
    }
  }

  /**
   * Declared to return HistoryEntryCleaner, and caches a HistoryEntryDaoImpl built with this
   * database.
   */
  @Override
  public HistoryEntryCleaner historyEntryDao() {
    if (_historyEntryDao != null) {
      return _historyEntryDao;
    } else {
      synchronized(this) {
        if(_historyEntryDao == null) {
          _historyEntryDao = new HistoryEntryDaoImpl(this);
        }
        return _historyEntryDao;
      }
    }
  }

  /**
   * The ManagedAppDaoImpl is created once and reused by every caller after that.
   */
  @Override
  public ManagedAppDao managedAppDao() {
    if (_managedAppDao != null) {
      return _managedAppDao;
    } else {
      synchronized(this) {
        if(_managedAppDao == null) {
          _managedAppDao = new ManagedAppDaoImpl(this);
        }
        return _managedAppDao;
      }
    }
  }

  /**
   * Caches one NetworkStatsDaoImpl. The second null check stops a waiting thread from replacing
   * it.
   */
  @Override
  public NetworkStatsDao networkStatsDao() {
    if (_networkStatsDao != null) {
      return _networkStatsDao;
    } else {
      synchronized(this) {
        if(_networkStatsDao == null) {
          _networkStatsDao = new NetworkStatsDaoImpl(this);
        }
        return _networkStatsDao;
      }
    }
  }

  /**
   * Last accessor. It builds the PendingRequestDaoImpl once under this instance's monitor and then
   * always returns that object.
   */
  @Override
  public PendingRequestDao pendingRequestDao() {
    if (_pendingRequestDao != null) {
      return _pendingRequestDao;
    } else {
      synchronized(this) {
        if(_pendingRequestDao == null) {
          _pendingRequestDao = new PendingRequestDaoImpl(this);
        }
        return _pendingRequestDao;
      }
    }
  }
}
