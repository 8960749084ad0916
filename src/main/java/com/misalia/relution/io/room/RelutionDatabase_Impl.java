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
 * Every DAO field is volatile so the unsynchronized first read in each accessor sees a fully built
 * instance once another thread has published it; removing volatile would break the double-checked
 * locking below.
 */
@SuppressWarnings("unchecked")
public final class RelutionDatabase_Impl extends RelutionDatabase {
  private volatile PolicyStateDao _policyStateDao;

  private volatile StatisticDao _statisticsDao;

  private volatile ViolationDao _violationDao;

  private volatile ViolationHistoryDao _violationHistoryDao;

  private volatile ActionDao _actionDao;

  private volatile ActionStateDao _actionStateDao;

  /**
   * The Diagnostics DAO is held under the RuleDao type; its accessor and the converter map both
   * pair RuleDao with DiagnosticsDaoImpl, so a change of type must be made in all three places
   * together.
   */
  private volatile RuleDao _diagnosticsDao;

  private volatile EnrollmentHistoryDao _enrollmentHistoryDao;

  private volatile FileCacheDao _fileCacheDao;

  /**
   * The HistoryEntry DAO is held under the HistoryEntryCleaner type; the converter map and
   * historyEntryDao() use the same pairing with HistoryEntryDaoImpl.
   */
  private volatile HistoryEntryCleaner _historyEntryDao;

  private volatile ManagedAppDao _managedAppDao;

  private volatile NetworkStatsDao _networkStatsDao;

  private volatile PendingRequestDao _pendingRequestDao;

  @Override
  protected i0.h_2 h(e0.g_2 configuration) {
    final e0.u_2 _openCallback = new e0.u_2(configuration, new e0.u_2.b_2(34) {
      @Override
      public void a(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Every table uses an INTEGER PRIMARY KEY AUTOINCREMENT Id, so ids are never reused after
        // deletes. Each NOT NULL here must match a notNull=true column descriptor in g(), or
        // validation fails on fresh installs.
        db.u("CREATE TABLE IF NOT EXISTS `Action` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Uuid` TEXT NOT NULL, `DeviceUuid` TEXT, `State` TEXT NOT NULL, `Type` TEXT NOT NULL, `Parameters` TEXT, `RetryCount` INTEGER NOT NULL, `RetryDate` INTEGER NOT NULL, `TimeoutDate` INTEGER NOT NULL, `InternalState` INTEGER NOT NULL, `Comment` TEXT, `Message` TEXT, `ErrorCode` INTEGER NOT NULL, `ErrorMessage` TEXT, `Delivered` INTEGER NOT NULL, `Created` INTEGER NOT NULL, `CreatedBy` TEXT, `Changed` INTEGER NOT NULL, `ChangedBy` TEXT)");
        db.u("CREATE TABLE IF NOT EXISTS `ActionState` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Uuid` TEXT NOT NULL, `State` TEXT NOT NULL, `Message` TEXT, `ErrorCode` INTEGER NOT NULL, `ErrorMessage` TEXT, `SequenceNumber` INTEGER NOT NULL, `RetryCount` INTEGER NOT NULL, `RetryDate` INTEGER NOT NULL, `RequestStatus` INTEGER NOT NULL)");
        // A unique index means a second ActionState row with the same Uuid fails on insert. The
        // index name and the column list are both checked again in g().
        db.u("CREATE UNIQUE INDEX IF NOT EXISTS `IDX_ActionState_Uuid` ON `ActionState` (`Uuid`)");
        db.u("CREATE TABLE IF NOT EXISTS `Diagnostics` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Key` TEXT NOT NULL, `Data` TEXT, `Time` INTEGER NOT NULL, `Timestamp` INTEGER NOT NULL)");
        db.u("CREATE TABLE IF NOT EXISTS `EnrollmentHistory` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `EnrollmentUuid` TEXT NOT NULL, `DeviceUuid` TEXT NOT NULL, `DeviceToken` TEXT NOT NULL, `ServerUrl` TEXT NOT NULL, `EnrolledAt` INTEGER NOT NULL, `WithdrawAt` INTEGER NOT NULL, `KeepApp` INTEGER NOT NULL, `KeepManagedApps` INTEGER NOT NULL, `IsUserTriggered` INTEGER NOT NULL, `SendWithdrawRequest` INTEGER NOT NULL, `Comment` TEXT)");
        // The uniqueness is on the pair of columns, so one EnrollmentUuid may appear with several
        // DeviceUuids, but each pair only once.
        db.u("CREATE UNIQUE INDEX IF NOT EXISTS `IDX_EnrollmentHistory_EnrollmentUuid_DeviceUuid` ON `EnrollmentHistory` (`EnrollmentUuid`, `DeviceUuid`)");
        db.u("CREATE TABLE IF NOT EXISTS `FileCache` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Key` TEXT NOT NULL, `Code` INTEGER NOT NULL, `File` TEXT NOT NULL)");
        // FileCache keys are unique; writers that reuse a Key must replace or delete the old row
        // first, or the insert fails.
        db.u("CREATE UNIQUE INDEX IF NOT EXISTS `IDX_FileCache_Key` ON `FileCache` (`Key`)");
        db.u("CREATE TABLE IF NOT EXISTS `HistoryEntry` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Source` TEXT NOT NULL, `Created` INTEGER NOT NULL, `State` INTEGER NOT NULL, `Type` TEXT, `Caption` TEXT, `Comment` TEXT)");
        // This is a composite index with mixed ordering, Source ascending and Created descending.
        // The descriptor in g() lists the orders as "ASC","DESC" in the same column order, and any
        // difference there counts as a schema mismatch.
        db.u("CREATE INDEX IF NOT EXISTS `IDX_HistoryEntry_Source_Created_DESC` ON `HistoryEntry` (`Source` ASC, `Created` DESC)");
        db.u("CREATE TABLE IF NOT EXISTS `ManagedApp` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `PackageName` TEXT NOT NULL, `Flags` INTEGER NOT NULL)");
        db.u("CREATE TABLE IF NOT EXISTS `NetworkStats` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Sequence` INTEGER NOT NULL, `Endpoint` TEXT NOT NULL, `Type` TEXT NOT NULL, `Bytes` INTEGER NOT NULL, `NetworkTime` INTEGER NOT NULL, `StatusCode` INTEGER NOT NULL, `Time` INTEGER NOT NULL, `Timestamp` INTEGER NOT NULL)");
        db.u("CREATE TABLE IF NOT EXISTS `PendingRequest` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Type` TEXT NOT NULL, `Flags` INTEGER NOT NULL, `RetryDate` INTEGER NOT NULL, `Created` INTEGER NOT NULL, `Changed` INTEGER NOT NULL, `ChangeCount` INTEGER NOT NULL)");
        db.u("CREATE TABLE IF NOT EXISTS `PolicyState` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `PayloadUuid` TEXT NOT NULL, `PolicyStatus` TEXT NOT NULL, `TargetStatus` TEXT NOT NULL, `CreationDate` INTEGER NOT NULL, `ModificationDate` INTEGER)");
        db.u("CREATE TABLE IF NOT EXISTS `Statistics` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Type` TEXT NOT NULL, `StartTime` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `Count` INTEGER NOT NULL, `Created` INTEGER NOT NULL)");
        db.u("CREATE TABLE IF NOT EXISTS `Violation` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Uuid` TEXT, `PayloadUuid` TEXT NOT NULL, `Type` TEXT, `ViolationDate` INTEGER NOT NULL, `Status` TEXT NOT NULL, `Details` TEXT, `Description` TEXT, `CreationDate` INTEGER NOT NULL, `ModificationDate` INTEGER)");
        db.u("CREATE TABLE IF NOT EXISTS `ViolationHistory` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `Uuid` TEXT, `PayloadUuid` TEXT, `ViolationDate` INTEGER NOT NULL, `Status` TEXT NOT NULL, `Description` TEXT NOT NULL, `State` INTEGER NOT NULL)");
        // The single master row always uses id 42 with INSERT OR REPLACE, so calling this again
        // overwrites the stored hash instead of adding a second row.
        db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash literal must equal the first hash passed to the callback constructor below; if
        // only one of them is edited, an existing database no longer matches on open.
        db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e46b88275282b4b4e0531abc78ab13f')");
      }

      @Override
      public void b(androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.u("DROP TABLE IF EXISTS `Action`");
        db.u("DROP TABLE IF EXISTS `ActionState`");
        db.u("DROP TABLE IF EXISTS `Diagnostics`");
        db.u("DROP TABLE IF EXISTS `EnrollmentHistory`");
        db.u("DROP TABLE IF EXISTS `FileCache`");
        db.u("DROP TABLE IF EXISTS `HistoryEntry`");
        db.u("DROP TABLE IF EXISTS `ManagedApp`");
        db.u("DROP TABLE IF EXISTS `NetworkStats`");
        db.u("DROP TABLE IF EXISTS `PendingRequest`");
        db.u("DROP TABLE IF EXISTS `PolicyState`");
        db.u("DROP TABLE IF EXISTS `Statistics`");
        db.u("DROP TABLE IF EXISTS `Violation`");
        db.u("DROP TABLE IF EXISTS `ViolationHistory`");
        // After the drop, every callback in the outer list is notified through b(db); a null list
        // is skipped rather than treated as an error.
        final List<? extends androidx.room.RoomSQLiteQuery.b_2> _callbacks = RelutionDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (androidx.room.RoomSQLiteQuery.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(androidx.sqlite.db.SupportSQLiteDatabase db) {
        final List<? extends androidx.room.RoomSQLiteQuery.b_2> _callbacks = RelutionDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (androidx.room.RoomSQLiteQuery.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(androidx.sqlite.db.SupportSQLiteDatabase db) {
        RelutionDatabase_Impl.this.a = db;
        RelutionDatabase_Impl.this.w(db);
        final List<? extends androidx.room.RoomSQLiteQuery.b_2> _callbacks = RelutionDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (androidx.room.RoomSQLiteQuery.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      // Deliberately left empty: nothing runs at this point of the lifecycle.
      @Override
      public void e(androidx.sqlite.db.SupportSQLiteDatabase db) {
        
      }

      @Override
      public void f(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Delegates to androidx.room.util.DBUtil.a with the open database; nothing else happens in this step.
        androidx.room.util.DBUtil.a(db);
      }

      @Override
      public e0.u_2.c_2 g(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The map capacity equals the column count, 19 for Action; keep it in step when columns
        // are added, although a wrong number only costs a rehash.
        final HashMap<String, g0.e_2.a_2> _columnsAction = new HashMap<String, g0.e_2.a_2>(19);
        // For each descriptor: name, type, then whether it is NOT NULL, then the primary-key
        // position (1 for Id, 0 for every other column), with no default value. Id is marked
        // nullable because an INTEGER PRIMARY KEY column is declared without NOT NULL above.
        _columnsAction.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsAction.put("Uuid", new g0.e_2.a_2("Uuid", "TEXT", true, 0, null, 1));
        _columnsAction.put("DeviceUuid", new g0.e_2.a_2("DeviceUuid", "TEXT", false, 0, null, 1));
        _columnsAction.put("State", new g0.e_2.a_2("State", "TEXT", true, 0, null, 1));
        _columnsAction.put("Type", new g0.e_2.a_2("Type", "TEXT", true, 0, null, 1));
        _columnsAction.put("Parameters", new g0.e_2.a_2("Parameters", "TEXT", false, 0, null, 1));
        _columnsAction.put("RetryCount", new g0.e_2.a_2("RetryCount", "INTEGER", true, 0, null, 1));
        _columnsAction.put("RetryDate", new g0.e_2.a_2("RetryDate", "INTEGER", true, 0, null, 1));
        _columnsAction.put("TimeoutDate", new g0.e_2.a_2("TimeoutDate", "INTEGER", true, 0, null, 1));
        _columnsAction.put("InternalState", new g0.e_2.a_2("InternalState", "INTEGER", true, 0, null, 1));
        _columnsAction.put("Comment", new g0.e_2.a_2("Comment", "TEXT", false, 0, null, 1));
        _columnsAction.put("Message", new g0.e_2.a_2("Message", "TEXT", false, 0, null, 1));
        _columnsAction.put("ErrorCode", new g0.e_2.a_2("ErrorCode", "INTEGER", true, 0, null, 1));
        _columnsAction.put("ErrorMessage", new g0.e_2.a_2("ErrorMessage", "TEXT", false, 0, null, 1));
        _columnsAction.put("Delivered", new g0.e_2.a_2("Delivered", "INTEGER", true, 0, null, 1));
        _columnsAction.put("Created", new g0.e_2.a_2("Created", "INTEGER", true, 0, null, 1));
        _columnsAction.put("CreatedBy", new g0.e_2.a_2("CreatedBy", "TEXT", false, 0, null, 1));
        _columnsAction.put("Changed", new g0.e_2.a_2("Changed", "INTEGER", true, 0, null, 1));
        _columnsAction.put("ChangedBy", new g0.e_2.a_2("ChangedBy", "TEXT", false, 0, null, 1));
        // No foreign keys exist anywhere in this schema, so every foreign-key set is empty and the
        // check expects none on disk.
        final HashSet _foreignKeysAction = new HashSet(0);
        // Action has no index, so an index added by hand to the database would make validation
        // fail.
        final HashSet<g0.e_2.e_3> _indicesAction = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoAction = new g0.e_2("Action", _columnsAction, _foreignKeysAction, _indicesAction);
        // Reads the live layout of the Action table from the open database so it can be compared
        // with the expected one.
        final g0.e_2 _existingAction = g0.e_2.a(db, "Action");
        // equals covers columns, foreign keys and indices, so a difference in nullability or in an
        // index name is enough to fail.
        if (! _infoAction.equals(_existingAction)) {
          return new e0.u_2.c_2(false, "Action(com.misalia.relution.model.entities.mdm.ActionModel).\n"
                  + " Expected:\n" + _infoAction + "\n"
                  + " Found:\n" + _existingAction);
        }
        final HashMap<String, g0.e_2.a_2> _columnsActionState = new HashMap<String, g0.e_2.a_2>(10);
        _columnsActionState.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsActionState.put("Uuid", new g0.e_2.a_2("Uuid", "TEXT", true, 0, null, 1));
        _columnsActionState.put("State", new g0.e_2.a_2("State", "TEXT", true, 0, null, 1));
        _columnsActionState.put("Message", new g0.e_2.a_2("Message", "TEXT", false, 0, null, 1));
        _columnsActionState.put("ErrorCode", new g0.e_2.a_2("ErrorCode", "INTEGER", true, 0, null, 1));
        _columnsActionState.put("ErrorMessage", new g0.e_2.a_2("ErrorMessage", "TEXT", false, 0, null, 1));
        _columnsActionState.put("SequenceNumber", new g0.e_2.a_2("SequenceNumber", "INTEGER", true, 0, null, 1));
        _columnsActionState.put("RetryCount", new g0.e_2.a_2("RetryCount", "INTEGER", true, 0, null, 1));
        _columnsActionState.put("RetryDate", new g0.e_2.a_2("RetryDate", "INTEGER", true, 0, null, 1));
        _columnsActionState.put("RequestStatus", new g0.e_2.a_2("RequestStatus", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysActionState = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesActionState = new HashSet<g0.e_2.e_3>(1);
        // Expected unique index on Uuid in ascending order; this must mirror the CREATE UNIQUE
        // INDEX statement exactly.
        _indicesActionState.add(new g0.e_2.e_3("IDX_ActionState_Uuid", true, Arrays.asList("Uuid"), Arrays.asList("ASC")));
        final g0.e_2 _infoActionState = new g0.e_2("ActionState", _columnsActionState, _foreignKeysActionState, _indicesActionState);
        final g0.e_2 _existingActionState = g0.e_2.a(db, "ActionState");
        if (! _infoActionState.equals(_existingActionState)) {
          return new e0.u_2.c_2(false, "ActionState(com.misalia.relution.model.constants.ActionState).\n"
                  + " Expected:\n" + _infoActionState + "\n"
                  + " Found:\n" + _existingActionState);
        }
        final HashMap<String, g0.e_2.a_2> _columnsDiagnostics = new HashMap<String, g0.e_2.a_2>(5);
        _columnsDiagnostics.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsDiagnostics.put("Key", new g0.e_2.a_2("Key", "TEXT", true, 0, null, 1));
        _columnsDiagnostics.put("Data", new g0.e_2.a_2("Data", "TEXT", false, 0, null, 1));
        _columnsDiagnostics.put("Time", new g0.e_2.a_2("Time", "INTEGER", true, 0, null, 1));
        _columnsDiagnostics.put("Timestamp", new g0.e_2.a_2("Timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDiagnostics = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesDiagnostics = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoDiagnostics = new g0.e_2("Diagnostics", _columnsDiagnostics, _foreignKeysDiagnostics, _indicesDiagnostics);
        final g0.e_2 _existingDiagnostics = g0.e_2.a(db, "Diagnostics");
        if (! _infoDiagnostics.equals(_existingDiagnostics)) {
          return new e0.u_2.c_2(false, "Diagnostics(com.misalia.relution.model.DiagnosticEntry).\n"
                  + " Expected:\n" + _infoDiagnostics + "\n"
                  + " Found:\n" + _existingDiagnostics);
        }
        final HashMap<String, g0.e_2.a_2> _columnsEnrollmentHistory = new HashMap<String, g0.e_2.a_2>(12);
        _columnsEnrollmentHistory.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsEnrollmentHistory.put("EnrollmentUuid", new g0.e_2.a_2("EnrollmentUuid", "TEXT", true, 0, null, 1));
        _columnsEnrollmentHistory.put("DeviceUuid", new g0.e_2.a_2("DeviceUuid", "TEXT", true, 0, null, 1));
        _columnsEnrollmentHistory.put("DeviceToken", new g0.e_2.a_2("DeviceToken", "TEXT", true, 0, null, 1));
        _columnsEnrollmentHistory.put("ServerUrl", new g0.e_2.a_2("ServerUrl", "TEXT", true, 0, null, 1));
        _columnsEnrollmentHistory.put("EnrolledAt", new g0.e_2.a_2("EnrolledAt", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("WithdrawAt", new g0.e_2.a_2("WithdrawAt", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("KeepApp", new g0.e_2.a_2("KeepApp", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("KeepManagedApps", new g0.e_2.a_2("KeepManagedApps", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("IsUserTriggered", new g0.e_2.a_2("IsUserTriggered", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("SendWithdrawRequest", new g0.e_2.a_2("SendWithdrawRequest", "INTEGER", true, 0, null, 1));
        _columnsEnrollmentHistory.put("Comment", new g0.e_2.a_2("Comment", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysEnrollmentHistory = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesEnrollmentHistory = new HashSet<g0.e_2.e_3>(1);
        // The columns are listed in index order; swapping EnrollmentUuid and DeviceUuid would
        // count as a different index.
        _indicesEnrollmentHistory.add(new g0.e_2.e_3("IDX_EnrollmentHistory_EnrollmentUuid_DeviceUuid", true, Arrays.asList("EnrollmentUuid","DeviceUuid"), Arrays.asList("ASC","ASC")));
        final g0.e_2 _infoEnrollmentHistory = new g0.e_2("EnrollmentHistory", _columnsEnrollmentHistory, _foreignKeysEnrollmentHistory, _indicesEnrollmentHistory);
        final g0.e_2 _existingEnrollmentHistory = g0.e_2.a(db, "EnrollmentHistory");
        if (! _infoEnrollmentHistory.equals(_existingEnrollmentHistory)) {
          return new e0.u_2.c_2(false, "EnrollmentHistory(com.misalia.relution.model.entities.mdm.EnrollmentHistory).\n"
                  + " Expected:\n" + _infoEnrollmentHistory + "\n"
                  + " Found:\n" + _existingEnrollmentHistory);
        }
        final HashMap<String, g0.e_2.a_2> _columnsFileCache = new HashMap<String, g0.e_2.a_2>(4);
        _columnsFileCache.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsFileCache.put("Key", new g0.e_2.a_2("Key", "TEXT", true, 0, null, 1));
        _columnsFileCache.put("Code", new g0.e_2.a_2("Code", "INTEGER", true, 0, null, 1));
        _columnsFileCache.put("File", new g0.e_2.a_2("File", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFileCache = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesFileCache = new HashSet<g0.e_2.e_3>(1);
        _indicesFileCache.add(new g0.e_2.e_3("IDX_FileCache_Key", true, Arrays.asList("Key"), Arrays.asList("ASC")));
        final g0.e_2 _infoFileCache = new g0.e_2("FileCache", _columnsFileCache, _foreignKeysFileCache, _indicesFileCache);
        final g0.e_2 _existingFileCache = g0.e_2.a(db, "FileCache");
        if (! _infoFileCache.equals(_existingFileCache)) {
          return new e0.u_2.c_2(false, "FileCache(com.misalia.relution.model.FileCacheEntry).\n"
                  + " Expected:\n" + _infoFileCache + "\n"
                  + " Found:\n" + _existingFileCache);
        }
        final HashMap<String, g0.e_2.a_2> _columnsHistoryEntry = new HashMap<String, g0.e_2.a_2>(7);
        _columnsHistoryEntry.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsHistoryEntry.put("Source", new g0.e_2.a_2("Source", "TEXT", true, 0, null, 1));
        _columnsHistoryEntry.put("Created", new g0.e_2.a_2("Created", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntry.put("State", new g0.e_2.a_2("State", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntry.put("Type", new g0.e_2.a_2("Type", "TEXT", false, 0, null, 1));
        _columnsHistoryEntry.put("Caption", new g0.e_2.a_2("Caption", "TEXT", false, 0, null, 1));
        _columnsHistoryEntry.put("Comment", new g0.e_2.a_2("Comment", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysHistoryEntry = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesHistoryEntry = new HashSet<g0.e_2.e_3>(1);
        // The false flag marks this index as non-unique, matching the plain CREATE INDEX above.
        _indicesHistoryEntry.add(new g0.e_2.e_3("IDX_HistoryEntry_Source_Created_DESC", false, Arrays.asList("Source","Created"), Arrays.asList("ASC","DESC")));
        final g0.e_2 _infoHistoryEntry = new g0.e_2("HistoryEntry", _columnsHistoryEntry, _foreignKeysHistoryEntry, _indicesHistoryEntry);
        final g0.e_2 _existingHistoryEntry = g0.e_2.a(db, "HistoryEntry");
        if (! _infoHistoryEntry.equals(_existingHistoryEntry)) {
          return new e0.u_2.c_2(false, "HistoryEntry(com.misalia.relution.model.history.HistoryEntry).\n"
                  + " Expected:\n" + _infoHistoryEntry + "\n"
                  + " Found:\n" + _existingHistoryEntry);
        }
        final HashMap<String, g0.e_2.a_2> _columnsManagedApp = new HashMap<String, g0.e_2.a_2>(3);
        _columnsManagedApp.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsManagedApp.put("PackageName", new g0.e_2.a_2("PackageName", "TEXT", true, 0, null, 1));
        _columnsManagedApp.put("Flags", new g0.e_2.a_2("Flags", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysManagedApp = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesManagedApp = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoManagedApp = new g0.e_2("ManagedApp", _columnsManagedApp, _foreignKeysManagedApp, _indicesManagedApp);
        final g0.e_2 _existingManagedApp = g0.e_2.a(db, "ManagedApp");
        if (! _infoManagedApp.equals(_existingManagedApp)) {
          return new e0.u_2.c_2(false, "ManagedApp(com.misalia.relution.model.entities.mdm.ManagedApp).\n"
                  + " Expected:\n" + _infoManagedApp + "\n"
                  + " Found:\n" + _existingManagedApp);
        }
        final HashMap<String, g0.e_2.a_2> _columnsNetworkStats = new HashMap<String, g0.e_2.a_2>(9);
        _columnsNetworkStats.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsNetworkStats.put("Sequence", new g0.e_2.a_2("Sequence", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("Endpoint", new g0.e_2.a_2("Endpoint", "TEXT", true, 0, null, 1));
        _columnsNetworkStats.put("Type", new g0.e_2.a_2("Type", "TEXT", true, 0, null, 1));
        _columnsNetworkStats.put("Bytes", new g0.e_2.a_2("Bytes", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("NetworkTime", new g0.e_2.a_2("NetworkTime", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("StatusCode", new g0.e_2.a_2("StatusCode", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("Time", new g0.e_2.a_2("Time", "INTEGER", true, 0, null, 1));
        _columnsNetworkStats.put("Timestamp", new g0.e_2.a_2("Timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysNetworkStats = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesNetworkStats = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoNetworkStats = new g0.e_2("NetworkStats", _columnsNetworkStats, _foreignKeysNetworkStats, _indicesNetworkStats);
        final g0.e_2 _existingNetworkStats = g0.e_2.a(db, "NetworkStats");
        if (! _infoNetworkStats.equals(_existingNetworkStats)) {
          return new e0.u_2.c_2(false, "NetworkStats(com.misalia.relution.model.entities.common.NetworkStatsEntry).\n"
                  + " Expected:\n" + _infoNetworkStats + "\n"
                  + " Found:\n" + _existingNetworkStats);
        }
        final HashMap<String, g0.e_2.a_2> _columnsPendingRequest = new HashMap<String, g0.e_2.a_2>(7);
        _columnsPendingRequest.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsPendingRequest.put("Type", new g0.e_2.a_2("Type", "TEXT", true, 0, null, 1));
        _columnsPendingRequest.put("Flags", new g0.e_2.a_2("Flags", "INTEGER", true, 0, null, 1));
        _columnsPendingRequest.put("RetryDate", new g0.e_2.a_2("RetryDate", "INTEGER", true, 0, null, 1));
        _columnsPendingRequest.put("Created", new g0.e_2.a_2("Created", "INTEGER", true, 0, null, 1));
        _columnsPendingRequest.put("Changed", new g0.e_2.a_2("Changed", "INTEGER", true, 0, null, 1));
        _columnsPendingRequest.put("ChangeCount", new g0.e_2.a_2("ChangeCount", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPendingRequest = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesPendingRequest = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoPendingRequest = new g0.e_2("PendingRequest", _columnsPendingRequest, _foreignKeysPendingRequest, _indicesPendingRequest);
        final g0.e_2 _existingPendingRequest = g0.e_2.a(db, "PendingRequest");
        if (! _infoPendingRequest.equals(_existingPendingRequest)) {
          return new e0.u_2.c_2(false, "PendingRequest(com.misalia.relution.model.entities.common.PendingRequestEntry).\n"
                  + " Expected:\n" + _infoPendingRequest + "\n"
                  + " Found:\n" + _existingPendingRequest);
        }
        final HashMap<String, g0.e_2.a_2> _columnsPolicyState = new HashMap<String, g0.e_2.a_2>(6);
        _columnsPolicyState.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsPolicyState.put("PayloadUuid", new g0.e_2.a_2("PayloadUuid", "TEXT", true, 0, null, 1));
        _columnsPolicyState.put("PolicyStatus", new g0.e_2.a_2("PolicyStatus", "TEXT", true, 0, null, 1));
        _columnsPolicyState.put("TargetStatus", new g0.e_2.a_2("TargetStatus", "TEXT", true, 0, null, 1));
        _columnsPolicyState.put("CreationDate", new g0.e_2.a_2("CreationDate", "INTEGER", true, 0, null, 1));
        // ModificationDate is the only nullable INTEGER in PolicyState, since it is declared
        // without NOT NULL; a row can exist before its first change.
        _columnsPolicyState.put("ModificationDate", new g0.e_2.a_2("ModificationDate", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysPolicyState = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesPolicyState = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoPolicyState = new g0.e_2("PolicyState", _columnsPolicyState, _foreignKeysPolicyState, _indicesPolicyState);
        final g0.e_2 _existingPolicyState = g0.e_2.a(db, "PolicyState");
        if (! _infoPolicyState.equals(_existingPolicyState)) {
          return new e0.u_2.c_2(false, "PolicyState(com.misalia.relution.model.policies.PolicyState).\n"
                  + " Expected:\n" + _infoPolicyState + "\n"
                  + " Found:\n" + _existingPolicyState);
        }
        final HashMap<String, g0.e_2.a_2> _columnsStatistics = new HashMap<String, g0.e_2.a_2>(6);
        _columnsStatistics.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsStatistics.put("Type", new g0.e_2.a_2("Type", "TEXT", true, 0, null, 1));
        _columnsStatistics.put("StartTime", new g0.e_2.a_2("StartTime", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("Duration", new g0.e_2.a_2("Duration", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("Count", new g0.e_2.a_2("Count", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("Created", new g0.e_2.a_2("Created", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysStatistics = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesStatistics = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoStatistics = new g0.e_2("Statistics", _columnsStatistics, _foreignKeysStatistics, _indicesStatistics);
        final g0.e_2 _existingStatistics = g0.e_2.a(db, "Statistics");
        if (! _infoStatistics.equals(_existingStatistics)) {
          return new e0.u_2.c_2(false, "Statistics(com.misalia.relution.model.entities.common.StatisticEntry).\n"
                  + " Expected:\n" + _infoStatistics + "\n"
                  + " Found:\n" + _existingStatistics);
        }
        final HashMap<String, g0.e_2.a_2> _columnsViolation = new HashMap<String, g0.e_2.a_2>(10);
        _columnsViolation.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        // In Violation, Uuid may be null but PayloadUuid may not; ViolationHistory below allows
        // null for both.
        _columnsViolation.put("Uuid", new g0.e_2.a_2("Uuid", "TEXT", false, 0, null, 1));
        _columnsViolation.put("PayloadUuid", new g0.e_2.a_2("PayloadUuid", "TEXT", true, 0, null, 1));
        _columnsViolation.put("Type", new g0.e_2.a_2("Type", "TEXT", false, 0, null, 1));
        _columnsViolation.put("ViolationDate", new g0.e_2.a_2("ViolationDate", "INTEGER", true, 0, null, 1));
        _columnsViolation.put("Status", new g0.e_2.a_2("Status", "TEXT", true, 0, null, 1));
        _columnsViolation.put("Details", new g0.e_2.a_2("Details", "TEXT", false, 0, null, 1));
        _columnsViolation.put("Description", new g0.e_2.a_2("Description", "TEXT", false, 0, null, 1));
        _columnsViolation.put("CreationDate", new g0.e_2.a_2("CreationDate", "INTEGER", true, 0, null, 1));
        _columnsViolation.put("ModificationDate", new g0.e_2.a_2("ModificationDate", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysViolation = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesViolation = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoViolation = new g0.e_2("Violation", _columnsViolation, _foreignKeysViolation, _indicesViolation);
        final g0.e_2 _existingViolation = g0.e_2.a(db, "Violation");
        if (! _infoViolation.equals(_existingViolation)) {
          return new e0.u_2.c_2(false, "Violation(com.misalia.relution.model.entities.mdm.Violation).\n"
                  + " Expected:\n" + _infoViolation + "\n"
                  + " Found:\n" + _existingViolation);
        }
        final HashMap<String, g0.e_2.a_2> _columnsViolationHistory = new HashMap<String, g0.e_2.a_2>(7);
        _columnsViolationHistory.put("Id", new g0.e_2.a_2("Id", "INTEGER", false, 1, null, 1));
        _columnsViolationHistory.put("Uuid", new g0.e_2.a_2("Uuid", "TEXT", false, 0, null, 1));
        _columnsViolationHistory.put("PayloadUuid", new g0.e_2.a_2("PayloadUuid", "TEXT", false, 0, null, 1));
        _columnsViolationHistory.put("ViolationDate", new g0.e_2.a_2("ViolationDate", "INTEGER", true, 0, null, 1));
        _columnsViolationHistory.put("Status", new g0.e_2.a_2("Status", "TEXT", true, 0, null, 1));
        // Description is NOT NULL in ViolationHistory, while the same column is nullable in
        // Violation; copying rows across needs a non-null value.
        _columnsViolationHistory.put("Description", new g0.e_2.a_2("Description", "TEXT", true, 0, null, 1));
        _columnsViolationHistory.put("State", new g0.e_2.a_2("State", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysViolationHistory = new HashSet(0);
        final HashSet<g0.e_2.e_3> _indicesViolationHistory = new HashSet<g0.e_2.e_3>(0);
        final g0.e_2 _infoViolationHistory = new g0.e_2("ViolationHistory", _columnsViolationHistory, _foreignKeysViolationHistory, _indicesViolationHistory);
        final g0.e_2 _existingViolationHistory = g0.e_2.a(db, "ViolationHistory");
        if (! _infoViolationHistory.equals(_existingViolationHistory)) {
          return new e0.u_2.c_2(false, "ViolationHistory(com.misalia.relution.model.entities.mdm.ViolationHistoryEntry).\n"
                  + " Expected:\n" + _infoViolationHistory + "\n"
                  + " Found:\n" + _existingViolationHistory);
        }
        // Reached only when every table matched.
        return new e0.u_2.c_2(true, null);
      }
    }, "5e46b88275282b4b4e0531abc78ab13f", "4fc004d6918510eafbc5e895dd08b9cf");
    // The helper configuration is built from the incoming configuration plus the open callback
    // above, so the schema logic runs through this helper.
    final i0.h_2.b_2 _sqliteConfig = i0.h_2.b_2.a(configuration.a)
        .d(configuration.b)
        .c(_openCallback)
        .b();
    // Creating the helper is left to the factory held in the configuration; this method returns it
    // unchanged.
    final i0.h_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Action","ActionState","Diagnostics","EnrollmentHistory","FileCache","HistoryEntry","ManagedApp","NetworkStats","PendingRequest","PolicyState","Statistics","Violation","ViolationHistory");
  }

  @Override
  public List j(Map autoMigrationSpecs) {
    List migrations = new ArrayList();
    migrations.add(new com.misalia.relution.io.room.HistoryEntryMigration());
    return migrations;
  }

  @Override
  public Set p() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ActionDao.class, ActionDaoImpl.emptyList());
    _typeConvertersMap.put(ActionStateDao.class, ActionStateDaoImpl.emptyList());
    _typeConvertersMap.put(RuleDao.class, DiagnosticsDaoImpl.emptyList());
    _typeConvertersMap.put(EnrollmentHistoryDao.class, EnrollmentHistoryDaoImpl.emptyList());
    _typeConvertersMap.put(FileCacheDao.class, FileCacheDaoImpl.emptyList());
    _typeConvertersMap.put(HistoryEntryCleaner.class, HistoryEntryDaoImpl.emptyList());
    _typeConvertersMap.put(ManagedAppDao.class, ManagedAppDaoImpl.emptyList());
    _typeConvertersMap.put(NetworkStatsDao.class, NetworkStatsDaoImpl.emptyList());
    _typeConvertersMap.put(PendingRequestDao.class, PendingRequestDaoImpl.emptyList());
    _typeConvertersMap.put(PolicyStateDao.class, PolicyStateDaoImpl.emptyList());
    _typeConvertersMap.put(StatisticDao.class, StatisticDaoImpl.emptyList());
    _typeConvertersMap.put(ViolationDao.class, ViolationDaoImpl.emptyList());
    _typeConvertersMap.put(ViolationHistoryDao.class, ViolationHistoryDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public PolicyStateDao policyStateDao() {
    if (_policyStateDao != null) {
      return _policyStateDao;
    } else {
      // Because the lock is on this, all DAO accessors serialize on one monitor during first
      // creation; later calls never reach the lock.
      synchronized(this) {
        if(_policyStateDao == null) {
          _policyStateDao = new PolicyStateDaoImpl(this);
        }
        return _policyStateDao;
      }
    }
  }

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
