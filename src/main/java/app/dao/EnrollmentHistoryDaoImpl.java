/*
 * Persists and looks up device enrollment history in the EnrollmentHistory table through Room.
 * Saves use an upsert adapter that tries an INSERT of all twelve columns and, on a unique or
 * primary-key conflict, runs an UPDATE matched on Id. The two lookups each return at most one row,
 * the one with the latest EnrolledAt that fits their filter, mapped back into an EnrollmentHistory
 * with 0/1 columns turned into booleans, or null when nothing matches. The session lookup hands
 * this DAO and the session to Helpers.findHistoryForSession and returns what that call returns.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.misalia.relution.model.entities.mdm.EnrollmentHistory;
import com.misalia.relution.model.security.Session;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EnrollmentHistoryDaoImpl implements EnrollmentHistoryDao {

    private final RoomDatabase database;
    // Pairs an insertion adapter with an update adapter; Room's upsert tries the first and falls
    // back to the second on a key conflict.
    private final EntityUpsertionAdapter<EnrollmentHistory> upsertAdapter;

    public EnrollmentHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        // Parameter order in bind must follow the column list in this INSERT, from Id at 1 to
        // Comment at 12.
        this.upsertAdapter = new EntityUpsertionAdapter<EnrollmentHistory>(new EntityInsertionAdapter<EnrollmentHistory>(database) {
            @Override
            protected String createQuery() {
                String query = "INSERT INTO `EnrollmentHistory` (`Id`,`EnrollmentUuid`,`DeviceUuid`,`DeviceToken`,`ServerUrl`,`EnrolledAt`,`WithdrawAt`,`KeepApp`,`KeepManagedApps`,`IsUserTriggered`,`SendWithdrawRequest`,`Comment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, EnrollmentHistory entity) {
                // A null id binds NULL to Id, which lets SQLite pick a new row id when Id is an
                // INTEGER PRIMARY KEY.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }

                // The four identifying strings are bound with no null check, so each must be
                // non-null; Android refuses a null string bind.
                statement.bindString(2, entity.getEnrollmentUuid());
                statement.bindString(3, entity.getDeviceUuid());
                statement.bindString(4, entity.getDeviceToken());
                statement.bindString(5, entity.getServerUrl());
                statement.bindLong(6, entity.getEnrolledAt());
                statement.bindLong(7, entity.getWithdrawAt());
                // Booleans are stored as integers: true becomes 1 and false becomes 0, for each of
                // the four flag columns.
                int flag = entity.getKeepApp() ? 1 : 0;
                statement.bindLong(8, (long)flag);
                flag = entity.getKeepManagedApps() ? 1 : 0;
                statement.bindLong(9, (long)flag);
                flag = entity.getIsUserTriggered() ? 1 : 0;
                statement.bindLong(10, (long)flag);
                flag = entity.getSendWithdrawRequest() ? 1 : 0;
                statement.bindLong(11, (long)flag);
                // Comment is the only nullable text column here, so it alone gets a NULL bind.
                String comment = entity.getComment();
                if (comment == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, comment);
                }

            }
        }, new EntityDeletionOrUpdateAdapter<EnrollmentHistory>(database) {
            @Override
            protected String createQuery() {
                // Parameters 1 to 12 mirror the INSERT above and parameter 13 is the WHERE Id,
                // bound last.
                String query = "UPDATE `EnrollmentHistory` SET `Id` = ?,`EnrollmentUuid` = ?,`DeviceUuid` = ?,`DeviceToken` = ?,`ServerUrl` = ?,`EnrolledAt` = ?,`WithdrawAt` = ?,`KeepApp` = ?,`KeepManagedApps` = ?,`IsUserTriggered` = ?,`SendWithdrawRequest` = ?,`Comment` = ? WHERE `Id` = ?";
                return query;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, EnrollmentHistory entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }

                statement.bindString(2, entity.getEnrollmentUuid());
                statement.bindString(3, entity.getDeviceUuid());
                statement.bindString(4, entity.getDeviceToken());
                statement.bindString(5, entity.getServerUrl());
                statement.bindLong(6, entity.getEnrolledAt());
                statement.bindLong(7, entity.getWithdrawAt());
                int flag = entity.getKeepApp() ? 1 : 0;
                statement.bindLong(8, (long)flag);
                flag = entity.getKeepManagedApps() ? 1 : 0;
                statement.bindLong(9, (long)flag);
                flag = entity.getIsUserTriggered() ? 1 : 0;
                statement.bindLong(10, (long)flag);
                flag = entity.getSendWithdrawRequest() ? 1 : 0;
                statement.bindLong(11, (long)flag);
                String comment = entity.getComment();
                if (comment == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, comment);
                }

                // With a null id the WHERE clause reads Id = NULL, which is never true in SQL, so
                // the update changes no row.
                if (entity.getId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getId());
                }

            }
        });
    }

    // No type converters are needed by this DAO.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public EnrollmentHistory getEnrollmentHistory(String deviceUuid, long minWithdrawAt) {
        // Picks the newest enrollment for the device whose WithdrawAt is strictly above
        // minWithdrawAt; with minWithdrawAt 100 and rows (EnrolledAt 10, WithdrawAt 150) and
        // (EnrolledAt 20, WithdrawAt 100), the second fails 100 > 100 and the first is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM EnrollmentHistory\n                WHERE DeviceUuid = ?\n                AND WithdrawAt > ?\n                ORDER BY EnrolledAt DESC\n                LIMIT 1\n        ", 2);
        query.bindString(1, deviceUuid);
        query.bindLong(2, minWithdrawAt);
        // Fails fast if a suspending transaction is open, before the blocking query runs.
        this.database.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so once started the query cannot be cancelled.
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal)null);

        EnrollmentHistory history;
        try {
            // Each index lookup throws when the column is missing, so a schema change fails here
            // rather than mapping the wrong column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int enrollmentUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EnrollmentUuid");
            int deviceUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceUuid");
            int deviceTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceToken");
            int serverUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ServerUrl");
            int enrolledAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EnrolledAt");
            int withdrawAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "WithdrawAt");
            int keepAppIndex = CursorUtil.getColumnIndexOrThrow(cursor, "KeepApp");
            int keepManagedAppsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "KeepManagedApps");
            int isUserTriggeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "IsUserTriggered");
            int sendWithdrawRequestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SendWithdrawRequest");
            int commentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Comment");
            // LIMIT 1 means at most one row; moveToFirst returns false on an empty result, which
            // leads to the null return below.
            if (cursor.moveToFirst()) {
                String rowEnrollmentUuid = cursor.getString(enrollmentUuidIndex);
                String rowDeviceUuid = cursor.getString(deviceUuidIndex);
                String rowDeviceToken = cursor.getString(deviceTokenIndex);
                String rowServerUrl = cursor.getString(serverUrlIndex);
                // The constructor takes the four required strings; id, times, flags and comment
                // are set one by one afterwards.
                history = new EnrollmentHistory(rowEnrollmentUuid, rowDeviceUuid, rowDeviceToken, rowServerUrl);
                Long id;
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = cursor.getLong(idIndex);
                }

                history.setId(id);
                history.setEnrolledAt(cursor.getLong(enrolledAtIndex));
                history.setWithdrawAt(cursor.getLong(withdrawAtIndex));
                int flag;
                // Any non-zero integer counts as true, so a stored 2 reads back as true and only 0
                // reads as false.
                if (cursor.getInt(keepAppIndex) != 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

                history.setKeepApp(flag != 0);
                if (cursor.getInt(keepManagedAppsIndex) != 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

                history.setKeepManagedApps(flag != 0);
                if (cursor.getInt(isUserTriggeredIndex) != 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

                history.setIsUserTriggered(flag != 0);
                if (cursor.getInt(sendWithdrawRequestIndex) != 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

                history.setSendWithdrawRequest(flag != 0);
                String comment;
                // A NULL Comment column stays null on the entity instead of becoming an empty
                // string.
                if (cursor.isNull(commentIndex)) {
                    comment = null;
                } else {
                    comment = cursor.getString(commentIndex);
                }

                history.setComment(comment);
            } else {
                history = null;
            }
        } finally {
            cursor.close();
            // The cursor is closed before the query goes back to Room's pool, and both happen even
            // when mapping throws.
            query.release();
        }

        return history;
    }

    @Override
    public EnrollmentHistory findEnrollmentHistory(String deviceUuid, String enrollmentUuid) {
        // Matches on both uuids; if several rows share them, the one with the latest EnrolledAt
        // wins.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n                FROM EnrollmentHistory\n                WHERE DeviceUuid = ?\n                AND EnrollmentUuid = ?\n                ORDER BY EnrolledAt DESC\n                LIMIT 1\n        ", 2);
        query.bindString(1, deviceUuid);
        query.bindString(2, enrollmentUuid);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal)null);

        EnrollmentHistory history;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            int enrollmentUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EnrollmentUuid");
            int deviceUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceUuid");
            int deviceTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "DeviceToken");
            int serverUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ServerUrl");
            int enrolledAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EnrolledAt");
            int withdrawAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "WithdrawAt");
            int keepAppIndex = CursorUtil.getColumnIndexOrThrow(cursor, "KeepApp");
            int keepManagedAppsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "KeepManagedApps");
            int isUserTriggeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "IsUserTriggered");
            int sendWithdrawRequestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SendWithdrawRequest");
            int commentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Comment");
            // Maps the row the same way as getEnrollmentHistory, with any non-zero flag read as
            // true.
            if (cursor.moveToFirst()) {
                String rowEnrollmentUuid = cursor.getString(enrollmentUuidIndex);
                String rowDeviceUuid = cursor.getString(deviceUuidIndex);
                String rowDeviceToken = cursor.getString(deviceTokenIndex);
                String rowServerUrl = cursor.getString(serverUrlIndex);
                history = new EnrollmentHistory(rowEnrollmentUuid, rowDeviceUuid, rowDeviceToken, rowServerUrl);
                Long id;
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = cursor.getLong(idIndex);
                }

                history.setId(id);
                history.setEnrolledAt(cursor.getLong(enrolledAtIndex));
                history.setWithdrawAt(cursor.getLong(withdrawAtIndex));
                int flag;
                if (cursor.getInt(keepAppIndex) != 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

                history.setKeepApp(flag != 0);
                if (cursor.getInt(keepManagedAppsIndex) != 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

                history.setKeepManagedApps(flag != 0);
                if (cursor.getInt(isUserTriggeredIndex) != 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

                history.setIsUserTriggered(flag != 0);
                if (cursor.getInt(sendWithdrawRequestIndex) != 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

                history.setSendWithdrawRequest(flag != 0);
                String comment;
                if (cursor.isNull(commentIndex)) {
                    comment = null;
                } else {
                    comment = cursor.getString(commentIndex);
                }

                history.setComment(comment);
            } else {
                // No row for this device and enrollment pair gives null, not an empty entity.
                history = null;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return history;
    }

    @Override
    public void insertEnrollmentHistory(EnrollmentHistory history) {
        this.database.assertNotSuspendingTransaction();
        // The insert and any fallback update run inside this one transaction; if either throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        this.database.beginTransaction();

        try {
            this.upsertAdapter.upsert(history);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public EnrollmentHistory getSessionHistory(Session session) {
        // Passes this DAO along with the session and returns whatever that call returns, including
        // null.
        return Helpers.findHistoryForSession(this, session);
    }
}
